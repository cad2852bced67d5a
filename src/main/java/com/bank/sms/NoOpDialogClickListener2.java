/*
 * Dialog button handler that ignores every click; its empty onClick never uses the AddNewActivity
 * reference it keeps.
 */
package com.bank.sms;

import android.content.DialogInterface;

class NoOpDialogClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    final AddNewActivity activity;

    NoOpDialogClickListener2(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
