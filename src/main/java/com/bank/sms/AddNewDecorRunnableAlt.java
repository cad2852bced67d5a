/*
 * When run, passes the decor view of fieldDialog's window to AppUtils.applyFontRecursive. Any
 * exception, such as one from a null dialog, is swallowed.
 */
package com.bank.sms;

class AddNewDecorRunnableAlt implements Runnable {
    AddNewDecorRunnableAlt(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override public void run()
    {
        try
        {
            AppUtils.applyFontRecursive(activity.fieldDialog.getWindow().getDecorView());
        }
        catch (Exception ex)
        {
        }
    }
}
