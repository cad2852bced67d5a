package com.bank.sms;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MultiLinesPreference extends Preference {

    public MultiLinesPreference(Context context) {
        super(context);
    }

    /**
     * Every nested TextView gets the font and wraps over several lines instead of ending in an
     * ellipsis.
     */
    static void applyMultiLines(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup grp = (ViewGroup) v;
            for (int i = 0; i<grp.getChildCount(); i++)
                applyMultiLines(grp.getChildAt(i));
        }
        else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            AppUtils.applyFontToTextView(textView);
            textView.setSingleLine(false);
            textView.setEllipsize(null);
        }
    }

    @Override
    protected void onBindView(View view) {
        try {
            super.onBindView(view);
            applyMultiLines(view);
        } catch (Exception ex) {
            AppUtils.logError("MultiLinesPreference.onBindView", ex.toString());
        }
    }
}
