/*
 * Plain holder passed between account lookups and wallet intents.
 */
package com.bank.sms;

/**
 * A wallet account: timestamp is its id (0 when none was found) and text its name.
 */
public class TimedText {
	public String text = "";
	public long timestamp = 0;
}
