/*
 * Runnable that applies the app font recursively from the decor view of AddNewActivity's confirm
 * dialog window and swallows any exception.
 */
package com.bank.sms;

class DecorViewRunnable
    implements Runnable
{

    final AddNewActivity activity;

    DecorViewRunnable(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.confirmDialog.getWindow().getDecorView());
        }
        catch(Exception exception) { }
    }
}
