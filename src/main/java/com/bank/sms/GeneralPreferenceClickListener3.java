package com.bank.sms;

import android.preference.Preference;

class GeneralPreferenceClickListener3 implements Preference.OnPreferenceClickListener {
	final PreferencesGeneral preferences;
	
	GeneralPreferenceClickListener3(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * Delegates to rateApp and reports the click as handled.
	 */
	public boolean onPreferenceClick(Preference preference) {
		preferences.rateApp();
		return true;
	}
	
}
