package com.bank.sms;

import android.preference.Preference;

class PreferenceModeListener implements Preference.OnPreferenceChangeListener
{
    final PreferencesAddNew preferences;

    PreferenceModeListener(PreferencesAddNew preferencesaddnew)
    {
        preferences = preferencesaddnew;
    }

    /**
     * Checking this sets pendingCategory 3 (transfer) and unchecks the other three preferences.
     * Unchecking clears it to 0. A null value leaves it unchanged.
     */
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        Boolean value = (Boolean) obj;
        if (value != null)
        {
            AppConstants.pendingCategory = value.booleanValue() ? 3 : 0;
            if (value.booleanValue())
            {
                if (preferences.atmWithdrawPref != null)
                    preferences.atmWithdrawPref.setChecked(false);
                if (preferences.depositPref != null)
                    preferences.depositPref.setChecked(false);
                if (preferences.creditCardPref != null)
                    preferences.creditCardPref.setChecked(false);
            }
        }
        return true;
    }
}
