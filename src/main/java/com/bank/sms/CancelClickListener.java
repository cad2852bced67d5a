package com.bank.sms;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SelectAccountsActivity activity;

	CancelClickListener(SelectAccountsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tracks the cancel, then finishes the activity.
	 */
	public void onClick(View v) {
		AppUtils.trackPage("SelectAccountsActivity/cancel");
		activity.finish();
	}
	
}
