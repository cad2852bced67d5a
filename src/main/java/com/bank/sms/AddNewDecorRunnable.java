/*
 * When run, passes the decor view of accountDialog's window to AppUtils.applyFontRecursive. Any
 * exception, such as one from a null dialog, is swallowed.
 */
package com.bank.sms;

class AddNewDecorRunnable implements Runnable {
    AddNewDecorRunnable(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.accountDialog.getWindow().getDecorView());
        }
        catch (Exception ex)
        {

        }
    }
}
