/*
 * Forwards a change of the add-cash-action checkbox to PreferencesFormatOptions.updateFormatFlags
 * under the addCashAction key. On every non-null change, whether on or off, it first shows a toast
 * from a string resource. It always returns true, so the change is kept.
 */
package com.bank.sms;

class AddCashActionToggleListener implements android.preference.Preference.OnPreferenceChangeListener {
    AddCashActionToggleListener(PreferencesFormatOptions instance)
    {
        options = instance;
    }

    final PreferencesFormatOptions options;

    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
        Boolean val = (Boolean)newValue;
        if (val != null)
        {
            options.showToast(R.string.this_option_will_be_available_in_next_version);
            options.updateFormatFlags(AppConstants.addCashActionKey, val.booleanValue());
        }
        return true;
    }
}
