package com.bank.sms;

import android.preference.Preference;

class GeneralPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    GeneralPreferenceClickListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        // Asks again whether the device shows Punjabi; returning true marks the click as handled.
        preferences.showPunjabiSupportDialog();
        return true;
    }

    private final PreferencesGeneral preferences;
}
