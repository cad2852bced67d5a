/*
 * Stores the tapped row of a single-choice dialog in the activity's choiceIndex and enables the
 * positive button. TagOptionClickListener later reads choiceIndex to index its choices array.
 */
package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AddNewSelectClickListener implements DialogInterface.OnClickListener
{
    AddNewSelectClickListener(AddNewActivity p_addNewActivity)
    {
        activity = p_addNewActivity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        activity.choiceIndex = which;
        ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    private final AddNewActivity activity;
}
