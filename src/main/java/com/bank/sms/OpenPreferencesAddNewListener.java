package com.bank.sms;

import android.content.Intent;
import android.view.View;

class OpenPreferencesAddNewListener implements View.OnClickListener
{
    OpenPreferencesAddNewListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View v)
    {
        // PreferencesAddNew works on the pending values; request code 7 copies them back into
        // optionsString.
        AppConstants.pendingMessageType = activity.messageType;
        AppConstants.pendingCategory = AppUtils.getElementInt(AppConstants.mSubtypeKey, activity.optionsString, 0);
        AppConstants.pendingAmountRounded = AppUtils.getElementInt(AppConstants.rAmountKey, activity.optionsString, 0);
        AppConstants.pendingBalanceRounded = AppUtils.getElementInt(AppConstants.rBalanceKey, activity.optionsString, 0);
        activity.startActivityForResult(new Intent(activity, PreferencesAddNew.class), 7);
    }

    private final AddNewActivity activity;
}
