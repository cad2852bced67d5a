package com.bank.sms;

import android.view.View;

class ModeFourClickListener implements View.OnClickListener
{
    ModeFourClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View view)
    {
        // messageType is set first so the radio rows show the same value 4.
        activity.messageType = 4;
        activity.updateRadioButtons(activity.messageType);
    }

    private final AddNewActivity activity;
}
