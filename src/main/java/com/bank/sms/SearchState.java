package com.bank.sms;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of comparing one SMS with the saved formats: one ExtendedSmsMessage per format, and how
 * many of them were handed to the wallet.
 */
public class SearchState {
	public List items = new ArrayList();
	public int count = 0;
}
