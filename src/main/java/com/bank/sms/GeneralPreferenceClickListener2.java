package com.bank.sms;

import android.preference.Preference;

class GeneralPreferenceClickListener2 implements Preference.OnPreferenceClickListener
{
    GeneralPreferenceClickListener2(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        // Passes 2 to launchSimulateWizard, simulating with a format from the server; returning true marks the click as handled.
        preferences.launchSimulateWizard( 2);
        return true;
    }

    private final PreferencesGeneral preferences;
}
