/*
 * A dialog click listener for MainActivity whose onClick body is empty, so a click through it
 * changes no state.
 */
package com.bank.sms;

import android.content.DialogInterface;

class EmptyMainDialogListener implements DialogInterface.OnClickListener
{
    EmptyMainDialogListener(MainActivity p_activity)
    {
        this.activity = p_activity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
    }

    private final MainActivity activity;
}
