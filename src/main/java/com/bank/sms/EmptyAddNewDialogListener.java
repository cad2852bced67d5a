/*
 * Has the same empty onClick as EmptyAddNewClickListener: a dialog click routed here leaves the
 * AddNewActivity unchanged.
 */
package com.bank.sms;

import android.content.DialogInterface;

class EmptyAddNewDialogListener implements DialogInterface.OnClickListener
{
    EmptyAddNewDialogListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
    }

    private final AddNewActivity activity;
}
