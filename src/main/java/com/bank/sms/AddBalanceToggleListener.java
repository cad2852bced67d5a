package com.bank.sms;

/**
 * Stores the addBalance flag when its checkbox changes. A null value saves nothing.
 */
class AddBalanceToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
    AddBalanceToggleListener(PreferencesFormatOptions instance)
    {
        options = instance;
    }

    final PreferencesFormatOptions options;

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        Boolean val = (Boolean)newValue;
        boolean flag = val != null;
        if (flag)
        {
            boolean enable = val.booleanValue();
            options.updateFormatFlags(AppConstants.addBalanceKey, enable);
        }
        return true;
    }
}
