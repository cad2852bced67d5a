/*
 * Stores the tapped row of a single-choice dialog as the activity's selectedChoice and enables the
 * dialog's positive button once a row is picked.
 */
package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AddNewChoiceListener3 implements DialogInterface.OnClickListener
{
    AddNewChoiceListener3(AddNewActivity p_addNewActivity)
    {
        this.activity = p_addNewActivity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the zero-based row index; AddNewActionClickListener acts only on the values 0
        // and 1.
        activity.selectedChoice = which;
        ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    private final AddNewActivity activity;
}
