/*
 * Single-choice dialog handler that stores the index of the tapped row in
 * AddNewActivity.selectedChoice, then enables the positive button, which index -1 selects.
 */
package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;

class TypeSelectDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddNewActivity activity;

    TypeSelectDialogListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.selectedChoice = i;
        ((AlertDialog)dialoginterface).getButton(-1).setEnabled(true);
    }
}
