/*
 * Passes the decor view of addMinusDialog's window to AppUtils.applyFontRecursive. Any exception,
 * including a null dialog or window, is swallowed.
 */
package com.bank.sms;

class FirstDecorViewRunnable implements Runnable
{
    FirstDecorViewRunnable(AddNewActivity p_addNewActivity)
    {
        this.activity = p_addNewActivity;
    }

    //Runnable implementation
    public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.addMinusDialog.getWindow().getDecorView());
        }
        catch (Exception e)
        {
        }
    }

    private final AddNewActivity activity;
}
