/*
 * Applies a date or time unit chosen in the dialog to the word on the active button. The word is
 * checked against that unit's regex; on success the unit is moved to this word and the buttons are
 * rebuilt, otherwise a could-not-detect dialog is shown and nothing changes.
 */
package com.bank.sms;

import android.content.DialogInterface;

class AddNewApplyClickListener implements DialogInterface.OnClickListener {
	final AddNewActivity activity;

	AddNewApplyClickListener(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rows year, month, day, hour, minute and second are word types 7 to 12. The word must match
	 * that unit's pattern; a month may also be a month name (format id 2).
	 */
	public void onClick(DialogInterface dialog, int which) {
		// No active button means no word to tag.
		if (activity.activeButton == null) return;
		// Each word button carries its XmlEntry as its tag.
		XmlEntry ent = (XmlEntry) activity.activeButton.getTag();
		String patterns[] = { AppConstants.yearRegex, AppConstants.monthRegex, AppConstants.dayRegex,
				AppConstants.hourRegex, AppConstants.minuteRegex, AppConstants.secondRegex };
		// choice 0 gives type 7 (year), choice 1 gives 8 (month), up to choice 5 giving 12
		// (second).
		int type = activity.choice + 7;
		int formatId = 1;
		if (!activity.matchesRegex(ent.title, patterns[activity.choice])) {
			if ((type == 8) && activity.matchesRegex(ent.title, AppConstants.monthNameRegex)) {
				formatId = 2;
			} else {
				activity.showCouldntDetectDialog(type);
				return;
			}
		}
		// A unit appears once per message, so it is taken from any other word first.
		activity.clearType(type);
		ent.yValue = type;
		ent.syValue = formatId;
		// Redraws every button so both the cleared word and this one show their new type.
		activity.rebuildWordButtons();
	}
}
