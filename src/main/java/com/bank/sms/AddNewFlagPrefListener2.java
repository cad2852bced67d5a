/*
 * Tracks the "balance is always rounded" checkbox. Each change stores 1 or 0 in
 * AppConstants.pendingBalanceRounded, mirroring what AddNewFlagPrefListener does for the amount.
 */
package com.bank.sms;

import android.preference.Preference;

class AddNewFlagPrefListener2 implements Preference.OnPreferenceChangeListener
{
    final PreferencesAddNew preferences;

    AddNewFlagPrefListener2(PreferencesAddNew preferencesaddnew)
    {
        preferences = preferencesaddnew;
    }

    /**
     * "The balance in this message is always rounded": pendingBalanceRounded is 1 when checked, 0 when not. A null value
     * leaves it unchanged.
     */
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        // The cast needs a Boolean value; any other value type throws ClassCastException.
        Boolean value = (Boolean) obj;
        if (value != null)
            AppConstants.pendingBalanceRounded = value.booleanValue() ? 1 : 0;
        // Returning true lets the preference keep the new value.
        return true;
    }
}
