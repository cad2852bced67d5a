/*
 * Handles the answer to the "are all parts marked" question on page 5. Only choice 0 moves the
 * wizard on, by setting page 6 and redrawing.
 */
package com.bank.sms;

import android.content.DialogInterface;

class AddNewDefaultPickListener implements DialogInterface.OnClickListener {
	final AddNewActivity activity;

	AddNewDefaultPickListener(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * "Yes, all parts are marked" (choice 0) goes on to the details page; "no" stays on page 5.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (activity.choice == 0) {
			// page must be set before showPage, which draws whichever page the field names.
			activity.page = 6;
			activity.showPage();
		}
	}
}
