/*
 * Sets the custom typeface on every text view in the window of the activity's day-and-month
 * dialog, walking its whole view tree.
 */
package com.bank.sms;

class AddNewDecorApplierTwo implements Runnable {
	final AddNewActivity activity;

	AddNewDecorApplierTwo(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Applies the font to dayMonthDialog; failures such as a null dialog are ignored.
	 */
	public void run() {
		try {
			AppUtils.applyFontRecursive(activity.dayMonthDialog.getWindow().getDecorView());
		}
		catch (Exception ex) { }
	}
}
