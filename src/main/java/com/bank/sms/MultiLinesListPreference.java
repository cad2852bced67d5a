package com.bank.sms;

import android.content.Context;
import android.preference.ListPreference;
import android.view.View;

public class MultiLinesListPreference extends ListPreference {

    public MultiLinesListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        try {
            super.onBindView(view);
            // The same wrapping as MultiLinesPreferenceCategory.
            MultiLinesPreferenceCategory.applyMultiLines(view);
        } catch (Exception ex) {
            AppUtils.logError("MultiLinesListPreference.onBindView", ex.toString());
        }
    }
}
