/*
 * Confirms the seek dialog's split of one word into two. The existing word keeps the right part,
 * and a new word holding the left part is inserted into activity.words; reindexWords then
 * renumbers the words before the buttons are redrawn.
 */
package com.bank.sms;

import android.content.DialogInterface;

class AddNewItemDialogListener implements DialogInterface.OnClickListener {
	final AddNewActivity activity;

	AddNewItemDialogListener(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Splits the word at wordIndex where the seek dialog left leftPart and rightPart, as splitWord
	 * does for two letters: the left half becomes a new word with no separator before the rest.
	 */
	public void onClick(DialogInterface dialog, int which) {
		XmlEntry w = (XmlEntry) activity.words.get(activity.wordIndex);
		w.title = activity.rightPart;
		XmlEntry wx = new XmlEntry();
		wx.title = activity.leftPart;
		// Inserted at list position w.state; for example, splitting "1500USD" leaves "USD" in w
		// and inserts "1500" at that index.
		activity.words.add(w.state, wx);
		activity.reindexWords();
		activity.rebuildWordButtons();
	}
}
