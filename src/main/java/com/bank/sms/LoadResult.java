package com.bank.sms;

import java.util.ArrayList;

/**
 * Both lists stay null until something assigns them.
 */
public class LoadResult {
	ArrayList messages = null;
	ArrayList extras = null;
}
