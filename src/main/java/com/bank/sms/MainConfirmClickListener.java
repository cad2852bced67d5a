/*
 * Starts MainActivity's update task when the dialog button it is attached to is clicked, whatever
 * button index is passed.
 */
package com.bank.sms;

import android.content.DialogInterface;

class MainConfirmClickListener implements DialogInterface.OnClickListener
{
    MainConfirmClickListener(MainActivity p_activity)
    {
        this.activity = p_activity;
    }

    //DialogInterface.OnClickListener implementation
    public void onClick(DialogInterface dialog, int which)
    {
        activity.startUpdateTask();
    }
    
    private final MainActivity activity;
}
