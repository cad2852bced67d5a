package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class AddNewOptionListener implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	
	AddNewOptionListener(AddNewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// choice keeps the zero-based index, which AddNewConfirmListener reads as 0, 1 or 2.
		activity.choice = which;
		Button confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		confirmButton.setEnabled(true);
	}
}
