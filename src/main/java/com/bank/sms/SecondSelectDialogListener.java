package com.bank.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SecondSelectDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddNewActivity activity;
    /** Word types of the field dialog's rows; set when this confirms that dialog. */
    final int xIds[];

    SecondSelectDialogListener(AddNewActivity addnewactivity)
    {
        this(addnewactivity, null);
    }

    SecondSelectDialogListener(AddNewActivity addnewactivity, int ids[])
    {
        activity = addnewactivity;
        xIds = ids;
    }

    /**
     * Stores the picked index, then enables the positive button (-1 is BUTTON_POSITIVE) so the
     * choice can be confirmed.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // As the field dialog's confirm, the row AddNewChoiceListener3 stored picks the word type.
        if(xIds != null)
        {
            activity.onButtonAction(xIds[activity.selectedChoice]);
            return;
        }
        activity.selectedSecondChoice = i;
        ((AlertDialog)dialoginterface).getButton(-1).setEnabled(true);
    }
}
