/*
 * Applies a newly chosen list value: parses it into AppConstants.viewMode, sets the list's summary
 * to the matching label, logs the raw text and returns true to accept the change.
 */
package com.bank.sms;

import android.preference.Preference;

class DownloadOptionChangeListener implements Preference.OnPreferenceChangeListener
{
    DownloadOptionChangeListener(PreferencesGeneral p_preferences, MultiLinesListPreference p_preference)
    {
        this.preferences = p_preferences;
        this.listPreference = p_preference;
    }
    
    //Preference.OnPreferenceChangeListener implementation
    public boolean onPreferenceChange(Preference preference, Object value)
    {
        String strOption = (String)value;
        // A null value becomes the empty string, and parsing that throws. The throw is swallowed,
        // so viewMode and the summary keep their old values while the change is still logged and
        // accepted.
        if (strOption == null)
            strOption = "";
        try
        {
            AppConstants.viewMode = Integer.parseInt(strOption);
            listPreference.setSummary( preferences.getDownloadOptionLabel( AppConstants.viewMode));
        }
        catch (Throwable er)
        { 
        }
        
        AppUtils.logInfo("PreferencesGeneral.changeDownloadOptions", "->" + strOption);
        return true;
    }
    
    private final PreferencesGeneral preferences;
    private final MultiLinesListPreference listPreference;
}
