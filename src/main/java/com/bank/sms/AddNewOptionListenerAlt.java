package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class AddNewOptionListenerAlt implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	
	AddNewOptionListenerAlt(AddNewActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Same as AddNewOptionListener: stores the zero-based index and enables the positive button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.choice = which;
		Button confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		confirmButton.setEnabled(true);
	}
}
