/*
 * Tracks the "amount is always rounded" checkbox. Each change stores 1 or 0 in
 * AppConstants.pendingAmountRounded, where the format being built reads it.
 */
package com.bank.sms;

import android.preference.Preference;

class AddNewFlagPrefListener implements Preference.OnPreferenceChangeListener
{
    final PreferencesAddNew preferences;

    AddNewFlagPrefListener(PreferencesAddNew preferencesaddnew)
    {
        preferences = preferencesaddnew;
    }

    /**
     * "The amount in this message is always rounded": pendingAmountRounded is 1 when checked, 0 when not. A null value
     * leaves it unchanged.
     */
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // The cast needs a Boolean value, so the listener fits only a two-state preference; any
        // other value type throws ClassCastException.
        Boolean value = (Boolean) obj;
        if (value != null)
            AppConstants.pendingAmountRounded = value.booleanValue() ? 1 : 0;
        // Returning true lets the preference keep the new value.
        return true;
    }
}
