package com.bank.sms;

import android.preference.Preference;

class GeneralPreferenceActionListener implements Preference.OnPreferenceClickListener
{
    GeneralPreferenceActionListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        // Passes 1 to launchSimulateWizard, simulating an SMS; returning true marks the click as handled.
        preferences.launchSimulateWizard( 1);
        return true;
    }

    private final PreferencesGeneral preferences;
}
