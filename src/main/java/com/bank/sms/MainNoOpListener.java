package com.bank.sms;

import android.content.DialogInterface;

class MainNoOpListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainNoOpListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Click handler that leaves all activity state unchanged.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
