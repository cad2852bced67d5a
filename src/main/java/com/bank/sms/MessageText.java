/*
 * Carries message text and a highlight flag, defaulting to empty and false.
 */
package com.bank.sms;

public class MessageText {
	String text;
	boolean highlighted;

	public MessageText() {
		text = "";
		highlighted = false;
	}
}
