/*
 * When the preference is clicked, asks PreferencesGeneral to launch the simulate wizard with
 * argument 5. It returns true to report the click as handled.
 */
package com.bank.sms;

import android.preference.Preference;

class PreferenceOptionFiveClickListener implements Preference.OnPreferenceClickListener
{
    PreferenceOptionFiveClickListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        preferences.launchSimulateWizard( 5);
        return true;
    }

    private final PreferencesGeneral preferences;
}
