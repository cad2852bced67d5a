package com.bank.sms;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

class DoneTextWatcher2 implements TextWatcher {
	final SelectAccountsActivity activity;
	
	DoneTextWatcher2(SelectAccountsActivity activity) {
		this.activity = activity;
	}

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void afterTextChanged(Editable s)
    {
        // Reads the edit's full text rather than s, and the comparison is case-sensitive, so
        // "done" does nothing.
        if (activity.filterEdit.getText().toString().equals("DONE")) {
		    if (AppConstants.smsParser != null) {
		    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		    	// The key is the shared prefix plus the activity's local id; an absent entry loads
		    	// the empty string.
		    	String extraText = sharedPref.getString(AppConstants.potentialListKey + activity.localId, "");
		    	AppConstants.smsParser.load(extraText);
		    }
		    
		    activity.loadAccountValues(activity, activity.localId); 
		    AppConstants.pendingCategory = AppUtils.getElementInt(AppConstants.mSubtypeKey, activity.extraParams, 0);
		
		    // Reload buttons
		    AppUtils.fillAccountButtons(activity, activity.accountsLayout, activity.accountHandler, AppConstants.pendingCategory, true);
		    // Clearing the box fires afterTextChanged again, but the empty text fails the "DONE"
		    // check, so the reload does not repeat.
		    activity.filterEdit.setText("");
        }
    }
}
