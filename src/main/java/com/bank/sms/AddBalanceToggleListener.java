/*
 * Forwards a change of the add-balance checkbox to PreferencesFormatOptions.updateFormatFlags
 * under the addBalance key. A null value is skipped, and the listener always returns true so the
 * preference stores the change.
 */
package com.bank.sms;

class AddBalanceToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
    AddBalanceToggleListener(PreferencesFormatOptions instance)
    {
        options = instance;
    }

    final PreferencesFormatOptions options;

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        Boolean val = (Boolean)newValue;
        if (val != null)
        {
            options.updateFormatFlags(AppConstants.addBalanceKey, val.booleanValue());
        }
        return true;
    }
}
