/*
 * Runnable that applies the app font recursively from the decor view of AddNewActivity's decimal
 * dialog window and swallows any exception.
 */
package com.bank.sms;

class DecorViewRunnable2
    implements Runnable
{

    final AddNewActivity activity;

    DecorViewRunnable2(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.decimalDialog.getWindow().getDecorView());
        }
        catch(Exception exception) { }
    }
}
