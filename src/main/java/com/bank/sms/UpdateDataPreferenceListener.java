/*
 * When the preference changes, starts an UpdateTask with the new value and two progress dialogs,
 * then accepts the change by returning true.
 */
package com.bank.sms;

import android.app.ProgressDialog;
import android.preference.Preference;

class UpdateDataPreferenceListener implements Preference.OnPreferenceChangeListener
{
    UpdateDataPreferenceListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceChangeListener implementation
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // The new value must be a String, or this cast throws before any dialog is built.
        String value = (String)newValue;
        // Both dialogs show the updating-data message and ignore touches outside them. This one
        // keeps the default spinner style, while the second uses a horizontal bar.
        ProgressDialog waitDialog = new ProgressDialog( preferences);
        waitDialog.setMessage( preferences.getText( R.string.updating_data));
        waitDialog.setCanceledOnTouchOutside(false);
        
        ProgressDialog progressDialog = new ProgressDialog( preferences);
        progressDialog.setMessage( preferences.getText( R.string.updating_data));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL);
        
        UpdateTask task = new UpdateTask( preferences, value, waitDialog, progressDialog);
        // The task receives both dialogs. The method returns true as soon as execute returns.
        task.execute();
        return true;
    }

    private final PreferencesGeneral preferences;
}
