/*
 * Dialog button handler that ignores every click; its empty onClick never uses the MainActivity
 * reference it keeps.
 */
package com.bank.sms;

import android.content.DialogInterface;

class MainNoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainActivity activity;

    MainNoOpDialogClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
