package com.bank.sms;

import android.content.DialogInterface;

class GeneralNoOpListener implements android.content.DialogInterface.OnClickListener {
	final PreferencesGeneral preferences;
	
	GeneralNoOpListener(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * Click handler that leaves all preference state unchanged.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
