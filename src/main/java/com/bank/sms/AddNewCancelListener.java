/*
 * Ignores the seek dialog's cancel: onCancel changes neither the words nor any field of the
 * activity.
 */
package com.bank.sms;

import android.content.DialogInterface;

/**
 * Empty on purpose: cancelling the seek dialog leaves the word whole.
 */
class AddNewCancelListener implements DialogInterface.OnCancelListener {
	final AddNewActivity activity;

	AddNewCancelListener(AddNewActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
