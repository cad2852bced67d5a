/*
 * Forwards a change of the add-remark checkbox to PreferencesFormatOptions.updateFormatFlags under
 * the addRemark key. A null value is ignored, and returning true always lets the preference keep
 * the new value.
 */
package com.bank.sms;

class AddRemarkToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
    AddRemarkToggleListener(PreferencesFormatOptions instance)
    {
        options = instance;
    }

    final PreferencesFormatOptions options;

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        Boolean val = (Boolean)newValue;
        if (val != null)
        {
            options.updateFormatFlags(AppConstants.addRemarkKey, val.booleanValue());
        }
        return true;
    }
}
