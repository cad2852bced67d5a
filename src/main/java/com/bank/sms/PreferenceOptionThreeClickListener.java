/*
 * When the preference is clicked, calls launchSimulateWizard on PreferencesGeneral with argument
 * 3. It returns true so the click counts as handled.
 */
package com.bank.sms;

import android.preference.Preference;

class PreferenceOptionThreeClickListener implements Preference.OnPreferenceClickListener
{
    PreferenceOptionThreeClickListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        preferences.launchSimulateWizard( 3);
        return true;
    }

    private final PreferencesGeneral preferences;
}
