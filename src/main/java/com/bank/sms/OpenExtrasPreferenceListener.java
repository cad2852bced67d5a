package com.bank.sms;

import android.content.Intent;
import android.preference.Preference;

/**
 * Click handler that opens the extras preferences screen from the general preferences screen.
 */
class OpenExtrasPreferenceListener implements Preference.OnPreferenceClickListener {
	final PreferencesGeneral preferences;
	
	OpenExtrasPreferenceListener(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * Always returns true, so the click counts as handled even when the launch fails and is only
	 * logged.
	 */
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(preferences, PreferencesExtras.class);
			preferences.startActivityForResult(intent, 1);
		}
		catch (Exception ex) {
			AppUtils.logError("PreferencesGeneral", ex.toString());
		}

		return true;
	}
}
