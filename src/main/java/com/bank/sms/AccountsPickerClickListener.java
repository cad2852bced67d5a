/*
 * Opens an external account picker for a clicked button and remembers that button on the activity.
 * The intent asks the picker to allow adding a new entry and to return the currency too. It also
 * passes the ignore label with id 0 as textBefore and idBefore.
 */
package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class AccountsPickerClickListener implements View.OnClickListener
{
    AccountsPickerClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View view)
    {
        Intent intent = null;
        try 
        {
            intent = new Intent("mediavision.handwallet.intent.COMBO_BOX");
            AppUtils.explicitComboBoxIntent(intent);
            intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.accountsComboType);
            intent.putExtra("allowAddNew", true);
            intent.putExtra("returnAlsoCurrency", true);
            intent.putExtra("textBefore", activity.getText(R.string.ignore));
            intent.putExtra("idBefore", 0);
        } 
        catch (Exception e) 
        {
            // A failure while filling the intent is only logged. The launch below still runs with
            // whatever intent was built.
            AppUtils.logError("AddNewActivity.accountsPressed-1", e.toString());
        }
        try 
        {
            // A view that is not a Button makes this cast throw; the last catch logs it and no
            // picker starts. The result comes back with request code 6.
            activity.pendingButton = (Button) view;
            activity.startActivityForResult(intent, 6);
        } 
        catch (ActivityNotFoundException ae) 
        {
            AppUtils.logError("AddNewActivity.accountsPressed-2", ae.toString());
        } 
        catch (Exception e) 
        {
            AppUtils.logError("AddNewActivity.accountsPressed-3", e.toString());
        }
    }
    
    private final AddNewActivity activity;
}
