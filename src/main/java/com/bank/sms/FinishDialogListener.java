/*
 * Dialog button handler that closes MainActivity by calling finish, whichever button it is
 * attached to.
 */
package com.bank.sms;

import android.content.DialogInterface;

class FinishDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainActivity activity;

    FinishDialogListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
