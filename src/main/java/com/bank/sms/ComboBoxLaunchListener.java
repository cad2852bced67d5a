package com.bank.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class ComboBoxLaunchListener implements View.OnClickListener
{
    ComboBoxLaunchListener(SelectAccountsActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View view)
    {
        // The wallet's accounts chooser for the pressed account button; its answer comes back
        // with request code 6 into the entry the button's tag indexes.
        Intent intent = new Intent("mediavision.handwallet.intent.COMBO_BOX");
        AppUtils.explicitComboBoxIntent(intent);
        intent.putExtra(AppConstants.comboBoxTypeKey, AppConstants.accountsComboType);
        intent.putExtra("allowAddNew", true);
        intent.putExtra("textBefore", activity.getText(R.string.ignore));
        intent.putExtra("idBefore", 0);
        activity.selectedButton = (Button) view;
        try
        {
            activity.startActivityForResult(intent, 6);
        }
        catch (ActivityNotFoundException ae)
        {
            AppUtils.logError("SelectAccountsActivity.accountsPressed", ae.toString());
        }
    }

    private final SelectAccountsActivity activity;
}
