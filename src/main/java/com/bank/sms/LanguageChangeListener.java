package com.bank.sms;

import android.content.Intent;
import android.preference.Preference;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener
{
    LanguageChangeListener(PreferencesGeneral p_preferences)
    {
        this.preferences = p_preferences;
    }

    //Preference.OnPreferenceChangeListener implementation
    public boolean onPreferenceChange(Preference preference, Object value)
    {
        // Saves the language, applies it, and restarts the screen so its texts are read again;
        // "" goes back to the device's language.
        String newLang = value == null ? "" : (String) value;
        AppUtils.saveStringPrefDefault(preferences, AppConstants.languageKey, newLang);
        AppUtils.changeLanguage(newLang, preferences.getBaseContext().getResources(), preferences);
        AppConstants.currentTag = newLang;
        AppUtils.logInfo("PreferencesGeneral.changeLanguage", "->" + newLang);
        Intent intent = preferences.getIntent();
        preferences.finish();
        preferences.startActivity(intent);
        return true;
    }

    private final PreferencesGeneral preferences;
}
