/*
 * What a click does depends on the activity's page. On page 2 it flips and saves the
 * defaultEnabled flag; on any other page it selects message type 1.
 */
package com.bank.sms;

import android.view.View;

class ExcludeToggleClickListener implements View.OnClickListener
{
    ExcludeToggleClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View v)
    {
        if (activity.page == 2)
        {
            // Each click inverts the shared static flag, so two clicks restore it. The preference
            // saved under excDigKey follows every change.
            AppConstants.defaultEnabled = !AppConstants.defaultEnabled;
            AppUtils.saveBooleanPref( activity, AppConstants.excDigKey, AppConstants.defaultEnabled);
            activity.updateCheckbox1();
        }
        else
        {
            activity.messageType = 1;
            activity.updateRadioButtons(activity.messageType);
        }
    }

    private final AddNewActivity activity;
}
