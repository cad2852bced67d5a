package com.bank.sms;

import android.content.DialogInterface;

class AddNewConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AddNewActivity activity;
	
	AddNewConfirmListener(AddNewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// With no active button there is no entry to change, so the click is ignored.
		if (activity.activeButton == null) return;
		XmlEntry ent = (XmlEntry)activity.activeButton.getTag();
		
		if (activity.choice == 0) {
			ent.yValue = 0;
			ent.syValue = 0;
			activity.rebuildWordButtons();
		} else
		if (activity.choice == 1) {
			ent.yValue = 0;
			ent.syValue = 0;
			activity.rebuildWordButtons();
			activity.splitTrailingPunctuation(ent);
		}
		else if (activity.choice == 2) {
			activity.showDateUnitDialog();
		}
	}
}
