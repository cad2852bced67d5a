/*
 * Click handler that launches the external picker screen with picker type 1108 and waits for its
 * result in AddNewActivity under request code 2. Unlike the account and currency handlers,
 * failures here are only logged and no toast is shown to the user.
 */
package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class ComboBoxClickListener
    implements android.view.View.OnClickListener
{

    final AddNewActivity activity;

    ComboBoxClickListener(AddNewActivity addnewactivity)
    {
        activity = addnewactivity;
    }

    public void onClick(View view)
    {
        Intent intent = null;
        try
        {
            intent = new Intent("mediavision.handwallet.intent.COMBO_BOX");
            AppUtils.explicitComboBoxIntent(intent);
            // The picker type is a fixed number here, not one of the AppConstants type values.
            intent.putExtra(AppConstants.comboBoxTypeKey, 1108);
        }
        catch(Exception exception)
        {
            AppUtils.logError("MainActivity.accountsPressed-1", exception.toString());
        }
        try
        {
            activity.startActivityForResult(intent, 2);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            AppUtils.logError("MainActivity.accountsPressed-2", activitynotfoundexception.toString());
        }
        catch(Exception exception2)
        {
            AppUtils.logError("MainActivity.accountsPressed-3", exception2.toString());
        }
    }
}
