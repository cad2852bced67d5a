package com.bank.sms;

import android.preference.Preference;

class NoopPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    NoopPreferenceClickListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceClickListener implementation
    public boolean onPreferenceClick(Preference preference)
    {
        // The version row only shows the version; returning true marks the click as handled.
        return true;
    }

    private final PreferencesGeneral preferences;
}
