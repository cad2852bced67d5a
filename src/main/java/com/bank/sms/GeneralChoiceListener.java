package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class GeneralChoiceListener implements android.content.DialogInterface.OnClickListener {
	final PreferencesGeneral preferences;
	
	GeneralChoiceListener(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Stored one-based, so the first item (which 0) becomes 1.
		preferences.punjabiChoice = which + 1;
		// Picking any item enables the positive button.
		Button confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		confirmButton.setEnabled(true);
	}
}
