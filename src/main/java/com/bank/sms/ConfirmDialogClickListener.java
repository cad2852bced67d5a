/*
 * Dialog button handler that writes the choice made in AddNewActivity onto the tag entry of its
 * active button, then may open the add/minus dialog.
 */
package com.bank.sms;

import android.content.DialogInterface;

class ConfirmDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final AddNewActivity activity;

    ConfirmDialogClickListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(activity.activeButton != null)
        {
            XmlEntry viewtag = (XmlEntry)activity.activeButton.getTag();
            if(activity.selectedChoice == 0)
            {
                viewtag.syValue = 1;
            } else
            if(activity.selectedChoice == 1)
            {
                viewtag.syValue = 2;
            }
            // A missing option reads as -1, so the dialog also opens in that case; the balance key
            // is used only when messageType and yValue are both 5.
            if(AppUtils.getElementInt(activity.messageType == 5 && viewtag.yValue == 5 ? AppConstants.addMinusBalanceKey : AppConstants.addMinusKey, activity.optionsString, -1) <= 0)
                activity.showAddMinusDialog(viewtag.yValue);
        }
    }
}
