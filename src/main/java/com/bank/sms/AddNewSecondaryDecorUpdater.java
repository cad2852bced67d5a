/*
 * Sets the custom typeface on every text view in the window of the activity's date-order dialog,
 * walking its whole view tree.
 */
package com.bank.sms;

class AddNewSecondaryDecorUpdater implements Runnable {
	final AddNewActivity activity;

	AddNewSecondaryDecorUpdater(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Applies the font to dateOrderDialog; failures such as a null dialog are ignored.
	 */
	public void run() {
		try {
			AppUtils.applyFontRecursive(activity.dateOrderDialog.getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}
}
