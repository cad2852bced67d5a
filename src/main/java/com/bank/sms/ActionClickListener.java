/*
 * Click handler that hands every click on its view to the owning AddNewActivity's goBack method.
 */
package com.bank.sms;

import android.view.View;

class ActionClickListener
    implements android.view.View.OnClickListener
{

    final AddNewActivity activity;

    ActionClickListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(View view)
    {
        activity.goBack();
    }
}
