/*
 * Stores the index of the tapped item of a choice dialog in the activity's choiceIndex. It then
 * enables the dialog's positive button, so that button becomes usable once an item has been
 * picked.
 */
package com.bank.sms;

class AddNewSecondarySelectionListener implements android.content.DialogInterface.OnClickListener {
    AddNewSecondarySelectionListener(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
        activity.choiceIndex = which;
        ((android.app.AlertDialog)dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }
}
