/*
 * Handles one clickable view whose meaning depends on the wizard page. On page 2 it flips the
 * phone-number exclusion, stores it and redraws its checkbox; on any other page it selects message
 * type 2 and redraws the radio buttons.
 */
package com.bank.sms;

import android.view.View;

class AddNewToggleClickListener implements View.OnClickListener
{
    AddNewToggleClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View v)
    {
        // On page 2 the click toggles the phone-number exclusion and saves it under "excphn". On
        // any other page it acts as message type 2.
        if (activity.page == 2)
        {
            // Flipped in AppConstants first, so the saved value and the redrawn checkbox both show
            // the new state.
            AppConstants.defaultDisabled = !AppConstants.defaultDisabled;
            AppUtils.saveBooleanPref( activity, AppConstants.excPhoneKey, AppConstants.defaultDisabled);
            activity.updateCheckbox2();
        }
        else
        {
            // Set before updateRadioButtons, which is passed the new type to check.
            activity.messageType = 2;
            activity.updateRadioButtons(activity.messageType);
        }
    }

    private final AddNewActivity activity;
}
