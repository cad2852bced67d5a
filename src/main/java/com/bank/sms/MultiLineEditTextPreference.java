package com.bank.sms;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class MultiLineEditTextPreference extends EditTextPreference {
	public MultiLineEditTextPreference(Context context) {
		super(context);
	}

	/**
	 * Walks the view tree depth-first; each leaf TextView gets the app font, multiple lines and no
	 * ellipsis.
	 */
	protected void wrapTextViews(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				wrapTextViews(group.getChildAt(i));
			}
		}
		else if (view instanceof TextView) {
			TextView childTextView = (TextView) view;
			if (childTextView != null) {
				AppUtils.applyFontToTextView(childTextView);
				childTextView.setSingleLine(false);
				childTextView.setEllipsize(null);
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		// A binding or wrapping failure is logged and swallowed, so the settings list still draws.
		try {
			super.onBindView(view);
			wrapTextViews(view);
		} catch (Exception ex) {
			AppUtils.logError("MultiLinesEditTextPreference.onBindView", ex.toString());
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		// The font is applied after super.showDialog because the dialog and its window exist only
		// once shown; any failure is ignored.
		super.showDialog(state);
		try {
			AppUtils.applyFontRecursive(getDialog().getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}

}
