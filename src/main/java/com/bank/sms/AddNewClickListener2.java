package com.bank.sms;

import android.view.View;

class AddNewClickListener2 implements View.OnClickListener {
	final AddNewActivity activity;
	
	AddNewClickListener2(AddNewActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Each click calls goNext on the activity.
	 */
	public void onClick(View v) {
		activity.goNext();
	}
}
