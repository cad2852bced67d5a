package com.bank.sms;

import android.content.DialogInterface;

class AddNewActionClickListener implements DialogInterface.OnClickListener
{
    AddNewActionClickListener(AddNewActivity p_addNewActivity)
    {
        this.activity = p_addNewActivity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.activeButton != null)
        {
            // The tag must be an XmlEntry; unlike the option dialog, nothing catches a failed cast
            // here.
            XmlEntry tag = (XmlEntry)activity.activeButton.getTag();
            // Both choices clear yValue and syValue and rebuild the word buttons; choice 1 also
            // splits the word. Other choices change nothing.
            if (activity.selectedChoice == 0)
            {
                tag.yValue = 0;
                tag.syValue = 0;
                activity.rebuildWordButtons();
            }
            else
                if (activity.selectedChoice == 1)
                {
                    tag.yValue = 0;
                    tag.syValue = 0;
                    activity.rebuildWordButtons();
                    activity.splitWord(tag);
                }
        }
    }

    private final AddNewActivity activity;
}
