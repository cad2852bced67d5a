/*
 * Preference change listener that makes its checkbox mutually exclusive with the ATM withdrawal,
 * credit card and transfer checkboxes of PreferencesAddNew. Checking it sets the shared
 * pendingCategory to 4 and unchecks the others. Unchecking it resets pendingCategory to 0. It
 * always returns true, so the change is kept.
 */
package com.bank.sms;

import android.preference.Preference;

class ExclusivePreferenceListener4
    implements android.preference.Preference.OnPreferenceChangeListener
{

    final PreferencesAddNew preferences;

    ExclusivePreferenceListener4(PreferencesAddNew preferencesaddnew)
    {
        preferences = preferencesaddnew;
    }

    public boolean onPreferenceChange(Preference preference, Object obj)
    {
label0:
        {
            // A null value leaves pendingCategory and the other checkboxes untouched.
            if(obj != null)
            {
                if(((Boolean) obj).booleanValue())
                {
                    AppConstants.pendingCategory = 4;
                    if(preferences.atmWithdrawPref != null)
                        preferences.atmWithdrawPref.setChecked(false);
                    if(preferences.creditCardPref != null)
                        preferences.creditCardPref.setChecked(false);
                    if(preferences.transferPref == null)
                        break label0;
                    preferences.transferPref.setChecked(false);
                    break label0;
                }
                AppConstants.pendingCategory = 0;
            }
        }
        return true;
    }
}
