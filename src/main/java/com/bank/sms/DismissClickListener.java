/*
 * Dialog click listener whose handler takes no action and ignores both its arguments.
 */
package com.bank.sms;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AddNewActivity activity;

	DismissClickListener(AddNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
	}

}
