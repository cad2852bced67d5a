package com.bank.sms;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final PreferencesGeneral preferences;
	
	ConfirmDialogListener(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * Ignores which button fired and calls applyPunjabiChoice.
	 */
	public void onClick(DialogInterface dialog, int which) {
		preferences.applyPunjabiChoice();
	}
}
