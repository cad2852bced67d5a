package com.bank.sms;

import android.content.DialogInterface;

class AddNewDismissListener2 implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	
	AddNewDismissListener2(AddNewActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Click handler that leaves all activity state unchanged.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
