package com.bank.sms;

/**
 * A time found at the start of a word: datePart is its text and index the first position after
 * it. Both stay empty (0 and "") when no time starts the word.
 */
class DateToken {
	final AddNewActivity activity;
	int index = 0;
	String datePart = "";

	DateToken(AddNewActivity activity) {
		this.activity = activity;
	}
}
