package com.bank.sms;

/**
 * All text fields start as empty strings rather than null.
 */
class FormFields {
	final AddNewActivity activity;
	String title;
	String address;
	String body;
	String account;
	String note;
	
	FormFields(AddNewActivity activity) {
		this.activity = activity;
		this.title = "";
		this.address = "";
		this.body = "";
		this.account = "";
		this.note = "";
	}
}
