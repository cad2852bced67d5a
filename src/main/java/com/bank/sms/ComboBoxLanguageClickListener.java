/*
 * Click handler that launches the external picker screen to choose a language and asks it to
 * return the language code. The choice is received in AddNewActivity under request code 1.
 * Failures while building or starting the intent are only logged.
 */
package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class ComboBoxLanguageClickListener implements View.OnClickListener
{

    final AddNewActivity activity;

    ComboBoxLanguageClickListener(AddNewActivity addnewactivity)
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
            // The picker type depends on the shared AppConstants.selectedIndex: an index below 19,
            // for example 5, sends 1080, while 19 or more, for example 20, sends 1144.
            if(AppConstants.selectedIndex < 19)
                intent.putExtra(AppConstants.comboBoxTypeKey, 1080);
            else
                intent.putExtra(AppConstants.comboBoxTypeKey, 1144);
            intent.putExtra("returnLanguageCode", true);
        }
        catch(Exception exception)
        {
            AppUtils.logError("MainActivity.accountsPressed-1", exception.toString());
        }
        try
        {
            activity.startActivityForResult(intent, 1);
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
