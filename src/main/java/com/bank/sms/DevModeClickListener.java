/*
 * Click handler on MainActivity that counts taps. On the tenth tap it flips the shared debug flag,
 * saves it, resets the count and reloads the list.
 */
package com.bank.sms;

import android.view.View;

class DevModeClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    DevModeClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public void onClick(View view)
    {
        activity.unusedCounter++;
        // Every tenth tap toggles the "dev" preference
        if(activity.unusedCounter == 10)
        {
            AppConstants.debugFlag = !AppConstants.debugFlag;
            AppUtils.saveBooleanPref(activity, "dev", AppConstants.debugFlag);
            activity.unusedCounter = 0;
            // The items are reloaded before notifyDataSetChanged so the adapter redraws from the
            // refreshed data.
            activity.loadItems();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
