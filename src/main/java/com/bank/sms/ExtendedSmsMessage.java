package com.bank.sms;

/**
 * Adds selection, note and state fields to SmsRule; flags start false.
 */
public class ExtendedSmsMessage extends SmsRule
{
	public boolean selected = false;
	public boolean checked = false;
	public String note = "";
	public int state = 0;
}
