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
        // messageType is set first so onButtonAction receives and sees the same value 4.
        activity.messageType = 4;
        activity.onButtonAction( activity.messageType);
    }

    private final AddNewActivity activity;
}
