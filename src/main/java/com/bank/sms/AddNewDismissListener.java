/*
 * Dialog button handler with an empty body, so pressing its button leaves only the dialog's
 * default closing behaviour.
 */
package com.bank.sms;

class AddNewDismissListener implements android.content.DialogInterface.OnClickListener {
    AddNewDismissListener(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
    }
}
