/*
 * Renders a preference category header whose text can wrap. After the framework binds the header
 * view, every TextView found anywhere under it gets the app font and multi-line mode, and loses
 * its ellipsis.
 */
package com.bank.sms;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MultiLinesPreferenceCategory extends PreferenceCategory {
    public MultiLinesPreferenceCategory(Context context) {
        super(context);
    }

    /**
     * Walks the view tree depth-first. A ViewGroup is only recursed into and never restyled, so
     * only leaf TextViews change.
     */
    protected static void applyMultiLines(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup grp = (ViewGroup) v;
            for (int i = 0; i<grp.getChildCount(); i++)
                applyMultiLines(grp.getChildAt(i));
        }
        else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            if (null != textView) {
                AppUtils.applyFontToTextView(textView);
                textView.setSingleLine(false);
                textView.setEllipsize(null);
            }
        }
    }
    @Override
    protected void onBindView(View view) {
        try {
            super.onBindView(view);

            applyMultiLines(view);
        } catch (Exception ex) {
            AppUtils.logError("MultiLinesPreferenceCategory.onBindView", ex.toString());
        }
    }
}
