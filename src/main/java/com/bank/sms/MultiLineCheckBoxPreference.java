package com.bank.sms;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class MultiLineCheckBoxPreference extends CheckBoxPreference {
	private Context context = null;

	public MultiLineCheckBoxPreference(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Recurses depth-first through view groups; only leaf TextViews change, since a ViewGroup is
	 * never a TextView.
	 */
	protected void wrapTextViews(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				wrapTextViews(group.getChildAt(i));
			}
		} else if (view instanceof TextView) {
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
		// An error while binding or wrapping is logged, not thrown, so the alignment step below
		// still runs.
		try {
			super.onBindView(view);
			wrapTextViews(view);
		} catch (Exception ex) {
			AppUtils.logError("MultiLinesCheckBoxPreference.onBindView", ex.toString());
		}
		try {
			// Throwable is caught so any alignment failure leaves the row as it was bound.
			if (AppUtils.isRightToLeft(context)) AppUtils.alignViewRight(view);
		}
		catch (Throwable ex) { }
	}
}
