package com.bank.sms;

class AltDecorViewRefresher implements Runnable {
	final AddNewActivity activity;

	AltDecorViewRefresher(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same as DecorViewRefresher but for minLengthDialog; failures are silently ignored.
	 */
	public void run() {
		try {
			AppUtils.applyFontRecursive(activity.minLengthDialog.getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}
}
