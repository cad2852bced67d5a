package com.bank.sms;

class DecorViewRefresher implements Runnable {
	final AddNewActivity activity;

	DecorViewRefresher(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any failure, such as a null splitDialog or window, is silently ignored.
	 */
	public void run() {
		try {
			AppUtils.applyFontRecursive(activity.splitDialog.getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}
}
