package com.bank.sms;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

public class MultiLinesPreference extends Preference {

    public MultiLinesPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        try {
            super.onBindView(view);
            // The same wrapping as MultiLinesPreferenceCategory.
            MultiLinesPreferenceCategory.applyMultiLines(view);
        } catch (Exception ex) {
            AppUtils.logError("MultiLinesPreference.onBindView", ex.toString());
        }
    }
}
