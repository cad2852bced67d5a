package com.bank.sms;

/**
 * Name and value start as empty strings rather than null.
 */
class SmsDetail {
	final AddNewActivity activity;
	public String name;
	public String value;
		
	SmsDetail(AddNewActivity activity) {
		this.activity = activity;
		this.name = "";
		this.value = "";
	}
}
