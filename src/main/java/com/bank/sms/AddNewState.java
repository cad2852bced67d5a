/*
 * Holds mutable form state for an AddNewActivity; every field starts at zero or false.
 */
package com.bank.sms;

class AddNewState {
	int amount;
	int step;
	boolean enabled;
	final AddNewActivity activity;

	boolean changed;
	boolean pending;

	AddNewState(AddNewActivity activityContext) {
		activity = activityContext;
		amount = 0;
		step = 0;
		enabled = false;
		changed = false;
		pending = false;
	}

}
