/*
 * Forwards a change of the add-action checkbox to PreferencesFormatOptions.updateFormatFlags under
 * the addAction key. A null value is ignored, and returning true always lets the preference keep
 * the new value.
 */
package com.bank.sms;

class AddActionToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
    AddActionToggleListener(PreferencesFormatOptions instance)
    {
        options = instance;
    }

    final PreferencesFormatOptions options;

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        Boolean val = (Boolean)newValue;
        if (val != null)
        {
            options.updateFormatFlags(AppConstants.addActionKey, val.booleanValue());
        }
        return true;
    }
}
