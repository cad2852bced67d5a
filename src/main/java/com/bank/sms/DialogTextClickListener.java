/*
 * On a dialog click, writes the activity's optionIndex plus one into optionsString under one of
 * two keys. The which argument is not used.
 */
package com.bank.sms;

import android.content.DialogInterface;

class DialogTextClickListener implements DialogInterface.OnClickListener
{
    DialogTextClickListener(AddNewActivity p_dialog)
    {
        activity = p_dialog;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        // addMinusBalanceKey is used only when messageType and addMinusMode are both 5; otherwise
        // the key is addMinusKey. An optionIndex of 2 is written as "3".
        if ((activity.messageType == 5) && (activity.addMinusMode == 5))
            activity.optionsString = AppUtils.setElementText(AppConstants.addMinusBalanceKey, activity.optionsString, 
                    Integer.toString( activity.optionIndex + 1));
        else
            activity.optionsString = AppUtils.setElementText(AppConstants.addMinusKey, activity.optionsString, 
                    Integer.toString( activity.optionIndex + 1));
    }

    private final AddNewActivity activity;
}
