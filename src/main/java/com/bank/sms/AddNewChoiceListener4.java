/*
 * Dialog handler that, on confirm, sets the active word button's entry to y value 1 and the value
 * picked from values, splits the next word, then redraws the word buttons.
 */
package com.bank.sms;

import android.content.DialogInterface;

class AddNewChoiceListener4 implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	final int values[];
	
	AddNewChoiceListener4(AddNewActivity activity, int values[]) {
		this.activity = activity;
		this.values = values;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if (activity.activeButton == null) return;
		activity.clearDateTypes();
		
		XmlEntry ent = (XmlEntry)activity.activeButton.getTag();
		ent.yValue = 1;
		// The index comes from activity.choice, not from which, so choice must already hold a
		// valid index into values.
		ent.syValue = values[activity.choice];
		activity.splitNextWord(ent, 2);
	
		activity.rebuildWordButtons();
	}
}
