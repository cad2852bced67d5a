/*
 * Confirms the account picks made on SelectAccountsActivity: it saves them for the activity's
 * format slot first, so they are stored before the activity reports success and closes.
 */
package com.bank.sms;

import android.app.Activity;
import android.view.View;

class AccountsConfirmClickListener implements View.OnClickListener {
	final SelectAccountsActivity activity;

	AccountsConfirmClickListener(SelectAccountsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Saves the wallet account picked for each account of the format, then finishes with
	 * RESULT_OK.
	 */
	public void onClick(View v) {
		AppUtils.trackPage("SelectAccountsActivity/confirm");
		// Must come before finish, since the records are read from AppConstants.smsParser and the
		// slot from activity.localId.
		AppUtils.saveAccountStatuses(activity, activity.localId);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
