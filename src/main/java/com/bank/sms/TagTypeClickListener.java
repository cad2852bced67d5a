/*
 * Applies the account choice from the tag-type dialog to the word whose button was tapped, then
 * redraws the word buttons.
 */
package com.bank.sms;

import android.content.DialogInterface;

class TagTypeClickListener implements DialogInterface.OnClickListener {
	final AddNewActivity activity;

	TagTypeClickListener(AddNewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The row comes from activity.selectedChoice, not from which; with no active button
		// nothing changes.
		if (activity.activeButton == null) return;
		XmlEntry ent = (XmlEntry) activity.activeButton.getTag();
		// Rows 0 to 2 (account name, number, last digits) become account format ids 1 to 3, the
		// identification type SelectAccountsActivity reads. Row 3 picks the account later from the
		// wallet's list, so the word stays untyped.
		if (activity.selectedChoice <= 2) {
			// Type 4 is the account field that readMessage looks up.
			ent.yValue = 4;
			ent.syValue = activity.selectedChoice + 1;
		} else {
			ent.yValue = 0;
			ent.syValue = 0;
		}
		activity.rebuildWordButtons();
	}
}
