package com.bank.sms;

import android.content.DialogInterface;

class MainDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
        if (activity.updateRequired == 1) { // Wrong data
        	// Requires a non-null item with message type 4; otherwise the wrong-data dialog is
        	// shown and no update starts.
        	SmsRule item = activity.items.get(activity.selectedPosition);
			if ((item == null) || (item.messageType != 4)) {
		    	activity.showWrongDataDialog();
		    	return;
			}
			
			// The code is replaced before the task starts, so the task sees 100 rather than 1.
			activity.updateRequired = 100;
        	activity.startUpdateTask();
        	return;
        }
        
        if (activity.updateRequired == 2) { // User mistake
        	SmsRule msg = activity.items.get(activity.selectedPosition);
        	if (msg == null) {
        		activity.showUnidentifiedMessageDialog();
        		return;
        	}
        	String replaceBy = msg.replaceBy;
        	// A null or empty replaceBy leaves nothing to substitute, so the unidentified-message
        	// dialog is shown instead.
        	if ((replaceBy == null) || (replaceBy.length() <= 0)) {
        		activity.showUnidentifiedMessageDialog();
        		return;
        	}

        	// Start update
        	activity.updateRequired = 200;
        	activity.startUpdateTask();
        	
        	return;
        }
        
        // Any other code, such as 0, falls through every check and does nothing.
        if (activity.updateRequired == 3) { // Irrelevant data
        	activity.showIrrelevantDataDialog();
        }
	}
}
