package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class MainChoiceListener2 implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
	final int values[];
	
	MainChoiceListener2(MainActivity activity, int values[]) {
		this.activity = activity;
		this.values = values;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Maps the list index through values, so which must be below values.length; any pick
		// enables the positive button.
		activity.updateRequired = values[which];
		Button confirmButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		confirmButton.setEnabled(true);
	}
}
