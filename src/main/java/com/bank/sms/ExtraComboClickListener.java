/*
 * Click handler that opens the external picker screen for currencies through an explicit intent
 * and receives the pick in AddNewActivity under request code 4. A failure while building the
 * intent is logged and shown as a toast, and the launch is then skipped. A launch failure is
 * logged and followed by the same toast.
 */
package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class ExtraComboClickListener
    implements android.view.View.OnClickListener
{

    final AddNewActivity activity;

    ExtraComboClickListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(View view)
    {
        Intent intent = null;
        boolean flag;
        try
        {
            intent = new Intent("mediavision.handwallet.intent.COMBO_BOX");
            AppUtils.explicitComboBoxIntent(intent);
            intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.currencyComboType);
            // The flag is set only after every extra is in place, so a half-built intent is never
            // launched.
            flag = true;
        }
        catch(Exception exception)
        {
            AppUtils.logError("AddNewActivity.accountsPressed-1", exception.toString());
            activity.showToast(R.string.this_option_is_not_available_now);
            flag = false;
        }
        if(flag)
        {
            try
            {
                activity.startActivityForResult(intent, 4);
                // A successful launch returns here, which skips the failure toast below.
                return;
            }
            catch(ActivityNotFoundException activitynotfoundexception)
            {
                AppUtils.logError("AddNewActivity.accountsPressed-2", activitynotfoundexception.toString());
            }
            catch(Exception exception2)
            {
                AppUtils.logError("AddNewActivity.accountsPressed-3", exception2.toString());
            }
            // Both launch-failure paths end in this one showToast call, once per click.
            activity.showToast(R.string.this_option_is_not_available_now);
        }
    }
}
