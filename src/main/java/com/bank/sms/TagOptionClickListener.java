/*
 * Applies the option picked in a choice dialog to the activity's active button. The value is
 * choices[activity.choiceIndex], which AddNewSelectClickListener sets on a row tap, not the which
 * passed here. Where the value goes depends on the button's XmlEntry tag. A min-length dialog
 * follows when the tag's title is a single line.
 */
package com.bank.sms;

import android.content.DialogInterface;

class TagOptionClickListener implements DialogInterface.OnClickListener
{
    TagOptionClickListener(AddNewActivity p_activity, int p_choiceValues[])
    {
        this.activity = p_activity;
        this.choices = p_choiceValues;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        if (activity.activeButton != null)
        {
            XmlEntry tag = null;
            // If the tag is of another type, the cast throws and tag stays null, so the click does
            // nothing.
            try
            {
                tag = (XmlEntry)activity.activeButton.getTag();
            }
            catch (Exception e)
            {
            }
            if (tag != null)
            {
                // A yValue of 4 sends the choice to limitType and the accLimitKey element; any
                // other value stores it in tag.syValue.
                if (tag.yValue == 4)
                {
                    // choiceIndex must be a valid index into choices. For example, with choices
                    // {10, 20} and choiceIndex 1, limitType becomes 20 and accLimitKey is set to
                    // "20".
                    activity.limitType = choices[ activity.choiceIndex];
                    activity.optionsString = AppUtils.setElementText(AppConstants.accLimitKey, activity.optionsString, 
                            Integer.toString( activity.limitType));
                }
                else
                    tag.syValue = choices[ activity.choiceIndex];
                // A null title counts as empty. The dialog opens only when the title has no line
                // break: "Amount" opens it, "Amount\nDue" does not.
                if ((tag.title != null ? tag.title : "").indexOf("\n", 0) < 0)
                    activity.showMinLengthDialog();
            }
        }
    }

    private final AddNewActivity activity;
    private final int choices[];
}
