/*
 * Click handler that opens an external picker screen for accounts through an explicit intent. It
 * asks that screen to allow adding a new entry and to return the currency as well. The pick comes
 * back to AddNewActivity under request code 3. Any failure while building or launching the intent
 * is logged and reported to the user with a toast.
 */
package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class AddAccountClickListener
    implements android.view.View.OnClickListener
{

    final AddNewActivity activity;

    AddAccountClickListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(View view)
    {
        // Stays true only if the intent was fully built; a build failure has already shown its
        // toast, so the launch is skipped.
        boolean flag = true;
        Intent intent = null;
        try
        {
            intent = new Intent("mediavision.handwallet.intent.COMBO_BOX");
            AppUtils.explicitComboBoxIntent(intent);
            intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.accountsComboType);
            intent.putExtra("allowAddNew", true);
            intent.putExtra("returnAlsoCurrency", true);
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
                activity.startActivityForResult(intent, 3);
                // A successful launch returns here, so the trailing toast runs only after a launch
                // failure.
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
