/*
 * Passes the decor view of minLengthDialog's window to AppUtils.applyFontRecursive. Any exception,
 * including a null dialog or window, is swallowed.
 */
package com.bank.sms;

class SecondDecorViewRunnable implements Runnable
{
    SecondDecorViewRunnable(AddNewActivity p_addNewActivity)
    {
        this.activity = p_addNewActivity;
    }

    //Runnable implementation
    public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.minLengthDialog.getWindow().getDecorView());
        }
        catch (Exception e)
        {
        }
    }

    private final AddNewActivity activity;
}
