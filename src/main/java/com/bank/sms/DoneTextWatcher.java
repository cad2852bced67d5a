package com.bank.sms;

import android.text.Editable;
import android.text.TextWatcher;

class DoneTextWatcher implements TextWatcher {
	final AddNewActivity activity;

	DoneTextWatcher(AddNewActivity activity) {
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
        // AccountMatcher writes "DONE" once it has found the accounts; the page 6 buttons are
        // filled again and the field is cleared, which does not match and so does not loop.
        if (activity.inputField.getText().toString().equals("DONE")) {
		    AppUtils.fillAccountButtons(activity, activity.accountsLayout, new AccountsPickerClickListener(activity), AppConstants.pendingCategory, false);
		    activity.inputField.setText("");
        }
    }
}
