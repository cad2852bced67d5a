/*
 * Answers any click on its view with a toast saying the option will come in a later version, and
 * changes no state.
 */
package com.bank.sms;

import android.view.View;

class UnavailableFeatureClickListener implements View.OnClickListener
{
    UnavailableFeatureClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View v)
    {
        activity.showToast(R.string.this_option_will_be_available_in_next_version);
    }

    private final AddNewActivity activity;
}
