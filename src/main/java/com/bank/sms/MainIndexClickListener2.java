/*
 * Has the same body as MainIndexClickListener: updateRequired becomes which + 1, so the third row
 * gives 3, and the positive button is enabled.
 */
package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MainIndexClickListener2 implements DialogInterface.OnClickListener
{
    MainIndexClickListener2(MainActivity p_activity)
    {
        this.activity = p_activity;
    }
    
    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        activity.updateRequired = which + 1;
        ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }
    
    private final MainActivity activity;
}
