package com.bank.sms;

class GeneralDecorViewRefresher implements Runnable {
	final PreferencesGeneral preferences;

	GeneralDecorViewRefresher(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}

	/**
	 * Applies the font to punjabiDialog; failures such as a null dialog are ignored.
	 */
	public void run() {
		try {
			AppUtils.applyFontRecursive(preferences.punjabiDialog.getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}
}
