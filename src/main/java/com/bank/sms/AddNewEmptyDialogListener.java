package com.bank.sms;

import android.content.DialogInterface;

/**
 * Click handler that leaves all activity state unchanged.
 */
class AddNewEmptyDialogListener implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	
	AddNewEmptyDialogListener(AddNewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
