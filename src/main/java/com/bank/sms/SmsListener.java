/*
 * Turns each incoming SMS into wallet entries. onReceive joins the message parts, keeps the sender
 * and time in AppConstants, and runs checkSkeletons, which tests sender and body against every
 * saved format. For a format that matches, readMessage takes amount, balance, shop, account and
 * date out of the top-level regex groups that topLevelGroups locates. It then finds the wallet
 * account through findBestLookup or the format's saved account. handOn broadcasts one intent per
 * enabled action to the wallet package. State lives in default SharedPreferences, keyed by the
 * format's slot, and in AppConstants counters that send updates after each broadcast.
 */
package com.bank.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS and compares each with the saved formats. A format that reads the message
 * whole hands its data to the wallet app as the format's options say.
 */
public class SmsListener extends BroadcastReceiver {
	/**
	 * Action strings of the three broadcasts handOn builds; walletIntent limits each one to the
	 * wallet package.
	 */
	public static final String addActionIntent = "mediavision.handwallet.intent.ADD_ACTION";
	public static final String updateBalanceIntent = "mediavision.handwallet.intent.UPDATE_BALANCE";
	public static final String addRemarkIntent = "mediavision.handwallet.intent.ADD_REMARK";

	/**
	 * Offsets of day, month and year from the date word's group, by date format id (the position
	 * in AddNewActivity's formatPatterns plus one); 0 where the format has no such part.
	 */
	private static final int dateParts[][] = { { 1, 2, 3 }, { 2, 1, 3 }, { 4, 3, 1 }, { 1, 2, 0 }, { 2, 1, 0 },
			{ 4, 3, 1 }, { 4, 3, 1 }, { 1, 2, 3 }, { 1, 2, 0 }, { 2, 1, 3 }, { 2, 1, 0 }, { 2, 1, 0 }, { 2, 1, 0 } };
	/**
	 * Month-name regexes, January first; parseMonth returns the index plus one of the first that
	 * matches the whole text.
	 */
	private static final String monthNames[] = { AppConstants.janRegex, AppConstants.febRegex, AppConstants.marRegex,
			AppConstants.aprRegex, AppConstants.mayRegex, AppConstants.junRegex, AppConstants.julRegex,
			AppConstants.augRegex, AppConstants.sepRegex, AppConstants.octRegex, AppConstants.novRegex,
			AppConstants.decRegex };

	@Override
	public void onReceive(Context context, Intent intent) {
		// The check below returns early when the intent yields no parts, so messages[0] is always
		// present further down.
		SmsMessage messages[] = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if ((messages == null) || (messages.length == 0))
			return;
		// The parts of a long message arrive together.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < messages.length; i++)
			body.append(messages[i].getMessageBody());
		// Only the first part's sender and time are used; they go into AppConstants statics as
		// well as down the call chain.
		AppConstants.lastSender = messages[0].getOriginatingAddress();
		AppConstants.lastTimestamp = messages[0].getTimestampMillis();
		// The arrival time in the same yyyy-MM-dd HH:mm shape dateText builds; dateText returns it
		// as is for a message that names no month, day or hour.
		String received = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(AppConstants.lastTimestamp));
		// Mode 1 is only logged; listAll false stops at the first fully read format, and send true
		// lets readMessage hand the data on.
		checkSkeletons(1, false, true, context, AppConstants.lastSender, body.toString(), received);
	}

	/**
	 * Compares the SMS with every saved format. Each item tells whether the sender matches
	 * (selected), whether the body matches (checked) and the state: 0 all fields read, 44 or 46 the
	 * wallet account is missing (for an account found in the message, or for the format), 80 the
	 * message type is not supported, other numbers the field that could not be read. With send, the
	 * fully read ones go to the wallet and count says how many; without listAll the comparison
	 * stops at the first such format.
	 *
	 * @param received date of the message when it names none, "" for today
	 */
	public static SearchState checkSkeletons(int mode, boolean listAll, boolean send, Context context, String sender,
			String body, String received) {
		// result collects one item per saved format, matched or not, plus the count of formats
		// whose data reached the wallet.
		SearchState result = new SearchState();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Formats are tried in load order, and that order decides which one wins when listAll is
		// false.
		ArrayList<SmsRule> rules = AppUtils.loadAllSkeletons(context);
		for (int i = 0; i < rules.size(); i++) {
			SmsRule rule = rules.get(i);
			ExtendedSmsMessage item = new ExtendedSmsMessage();
			item.localId = rule.localId;
			item.globalId = rule.globalId;
			item.messageType = rule.messageType;
			item.category = rule.category;
			item.label = rule.label;
			item.addressText = rule.addressText;
			// A format applies only when its address equals the sender, ignoring case, and its
			// regex matches the whole body; a format with no compiled regex is never checked.
			item.selected = rule.addressText.equalsIgnoreCase(sender);
			Matcher matcher = rule.regexPattern == null ? null : rule.regexPattern.matcher(body);
			item.checked = (matcher != null) && matcher.matches();
			result.items.add(item);
			if (item.selected && item.checked) {
				// Passing null for sent makes readMessage read and check without broadcasting,
				// which is what send false gives.
				item.state = readMessage(context, prefs, rule, matcher, body, received, send ? result : null);
				// Only a fully read format ends the search early; a failing one keeps the loop
				// going so a later format can still read the message.
				if (item.state == 0) {
					if (!listAll)
						break;
				} else if ((item.state != 44) && (item.state != 46) && (item.state != 80)) {
					// The missing-account (44, 46) and unsupported-type (80) states are left out,
					// so only unreadable-field states start a DataLoadTask with the sender, the
					// format's server id, the state, the body and the label.
					new DataLoadTask(context, sender, Long.toString(rule.globalId), item.state, body, rule.label).execute();
				}
			}
		}
		AppUtils.logInfo("SmsListener.checkSkeletons", "mode=" + mode + " formats=" + rules.size() + " sent=" + result.count);
		return result;
	}

	/**
	 * Reads the fields of a matched message and, given the search's result, hands them to the
	 * wallet, counting the message there when anything went. Returns the state described at
	 * checkSkeletons: 10 amount, 12 balance, 20 date, 30 time unreadable.
	 */
	static int readMessage(Context context, SharedPreferences prefs, SmsRule rule, Matcher matcher, String body,
			String received, SearchState sent) {
		// Type 3 formats are refused before any field is read.
		if (rule.messageType == 3)
			return 80;
		// subject and tag are parallel comma lists: entry k gives the field type and the format id
		// of the k-th marked word, whose group number topLevelGroups returns at position k.
		String types[] = rule.subject.split(",");
		String formatIds[] = rule.tag.split(",");
		int groups[] = topLevelGroups(rule.template);
		Double amount = null;
		Double balance = null;
		String shop = "";
		String accountText = null;
		// -1 marks a part the message did not give; dateText fills those from today or from
		// received.
		int date[] = { -1, -1, -1, -1, -1, -1 }; // year, month, day, hour, minute, second
		// Types or groups beyond the shorter list are ignored, and a missing format id counts as
		// 0.
		for (int k = 0; (k < types.length) && (k < groups.length); k++) {
			int type = AppUtils.parseInt(types[k], 0);
			int formatId = k < formatIds.length ? AppUtils.parseInt(formatIds[k], 0) : 0;
			int g = groups[k];
			// A word that took no part in the match reads as empty, so an amount field then fails
			// with 10 or 12 instead of throwing.
			String value = matcher.group(g) == null ? "" : matcher.group(g).trim();
			if ((type == 2) || (type == 5)) {
				// Types 2 (amount) and 5 (balance) share the number parser, and the first
				// unreadable one ends reading.
				Double number = parseAmount(value, formatId);
				if (number == null)
					return type == 2 ? 10 : 12;
				if (type == 2)
					amount = number;
				else
					balance = number;
			} else if (type == 3) {
				shop = value;
			} else if (type == 4) {
				accountText = value;
			} else if (type == 1) {
				// The format id picks a dateParts row. For example, id 2 gives {2,1,3}, so the day
				// is group g+2, the month g+1 and the year g+3 of the date word's inner groups. An
				// id outside the table returns 20.
				if ((formatId < 1) || (formatId > dateParts.length))
					return 20;
				int parts[] = dateParts[formatId - 1];
				date[2] = parts[0] > 0 ? AppUtils.parseInt(matcher.group(g + parts[0]), -1) : -1;
				date[1] = parts[1] > 0 ? parseMonth(matcher.group(g + parts[1])) : -1;
				date[0] = parts[2] > 0 ? AppUtils.parseInt(matcher.group(g + parts[2]), -1) : -1;
				// A date word must yield both day and month; the year may be absent (offset 0) and
				// stays -1.
				if ((date[1] < 0) || (date[2] < 0))
					return 20;
			} else if (type == 6) {
				// Hour and minute are split by ':' or 'h', with optional seconds and an optional
				// a/p marker. For example, "10:30 pm" gives 10 % 12 + 12 = 22 and "12:05 AM" gives
				// 0, while "9h05" with no marker stays 9.
				Matcher time = Pattern.compile("(\\d{1,2})[:h](\\d\\d)(:(\\d\\d))?\\s*([AaPp])?").matcher(value);
				if (!time.find())
					return 30;
				int hour = Integer.parseInt(time.group(1));
				if (time.group(5) != null)
					hour = hour % 12 + ("Pp".indexOf(time.group(5)) >= 0 ? 12 : 0);
				date[3] = hour;
				date[4] = Integer.parseInt(time.group(2));
				date[5] = time.group(4) == null ? -1 : Integer.parseInt(time.group(4));
			} else if ((type >= 7) && (type <= 12)) {
				// Types 7 to 12 each fill one date slot: 7 year, 8 month (by name or number), 9
				// day, 10 hour, 11 minute, 12 second.
				date[type - 7] = type == 8 ? parseMonth(value) : AppUtils.parseInt(value, -1);
			}
		}
		// Types 1 and 5 need an amount, and types 2 and 5 a balance, even when no word was marked
		// for it; this also guarantees handOn never unboxes a null.
		if (((rule.messageType == 1) || (rule.messageType == 5)) && (amount == null))
			return 10;
		if (((rule.messageType == 2) || (rule.messageType == 5)) && (balance == null))
			return 12;
		// The format's local id is its slot in the preference keys.
		long slot = rule.localId;
		TimedText account = new TimedText();
		if (accountText != null) {
			// An account read from the message is looked up for this slot first, then for other
			// formats in use from the same sender.
			account = findBestLookup(rule.addressText, accountText, slot, prefs, true, false);
			if (account.timestamp == 0)
				return 44;
		} else {
			// Without an account word the account saved with the format is used; only general
			// messages (type 4) may go on without one.
			account.timestamp = prefs.getLong(AppConstants.accountIdKey + slot, 0);
			account.text = prefs.getString(AppConstants.accountNameKey + slot, "");
			if ((account.timestamp <= 0) && (rule.messageType != 4))
				return 46;
		}
		// -1002 is an account the user chose to ignore in the wallet chooser.
		if ((sent != null) && (account.timestamp != -1002)
				&& handOn(context, prefs, rule, amount, balance, shop, dateText(date, received), account, body))
			sent.count++;
		// Reaching here counts as fully read even when the account is ignored or nothing was sent,
		// so the search still stops at this format.
		return 0;
	}

	/**
	 * Sends the message's data to the wallet as the format's what-to-do flags and options say;
	 * false when they say to send nothing.
	 */
	private static boolean handOn(Context context, SharedPreferences prefs, SmsRule rule, Double amount, Double balance,
			String shop, String date, TimedText account, String body) {
		// flags are the user's per-slot choices and options the format's own settings;
		// getElementInt reads both and gives 0 for an absent key.
		String flags = prefs.getString(AppConstants.userParamsKey + rule.localId, "");
		String options = rule.extraParams;
		long currencyId = prefs.getLong(AppConstants.currencyIdKey + rule.localId, 0);
		int type = rule.messageType;
		// With no stored choice the remark is added only for general messages, as the format
		// options screen shows it.
		int remarkMode = AppUtils.getElementInt(AppConstants.addRemarkKey, flags, 0);
		// Mode 1 always adds the body as a remark, mode 2 never does, and any other value adds it
		// only for type 4.
		boolean remark = (remarkMode == 1) || ((remarkMode != 2) && (type == 4));
		int category = AppUtils.getElementInt(AppConstants.mSubtypeKey, options, 0);
		boolean any = false;
		// A flag value of 2 turns that broadcast off; every other value, including an absent 0,
		// sends it.
		if (((type == 1) || (type == 5)) && (AppUtils.getElementInt(AppConstants.addActionKey, flags, 0) != 2)) {
			Intent intent = walletIntent(addActionIntent, date, account, currencyId);
			boolean minus = AppUtils.getElementInt(AppConstants.addMinusKey, options, 0) == 1;
			// amount is non-null here because readMessage returns 10 for types 1 and 5 without
			// one.
			intent.putExtra("amount", minus ? -amount.doubleValue() : amount.doubleValue());
			intent.putExtra("shop", shop);
			intent.putExtra("rounded", AppUtils.getElementInt(AppConstants.rAmountKey, options, 0) == 1);
			intent.putExtra("category", category);
			// The cash extra is true only for categories 1 and 4, and only when the user's flag
			// asks for it.
			intent.putExtra("cash", ((category == 1) || (category == 4))
					&& (AppUtils.getElementInt(AppConstants.addCashActionKey, flags, 0) == 1));
			if (remark)
				intent.putExtra("remark", body);
			send(context, prefs, intent, AppConstants.noaSent);
			any = true;
		}
		if (((type == 2) || (type == 5)) && (AppUtils.getElementInt(AppConstants.addBalanceKey, flags, 0) != 2)) {
			Intent intent = walletIntent(updateBalanceIntent, date, account, currencyId);
			// In a type 5 message addMinusKey already gives the amount's sign, so the balance has
			// its own key; a plain balance message uses addMinusKey.
			String minusKey = type == 5 ? AppConstants.addMinusBalanceKey : AppConstants.addMinusKey;
			boolean minus = AppUtils.getElementInt(minusKey, options, 0) == 1;
			intent.putExtra("balance", minus ? -balance.doubleValue() : balance.doubleValue());
			intent.putExtra("rounded", AppUtils.getElementInt(AppConstants.rBalanceKey, options, 0) == 1);
			send(context, prefs, intent, AppConstants.nobSent);
			any = true;
		}
		// A general message sends only its remark, and sends nothing when the remark mode says no.
		if ((type == 4) && remark) {
			Intent intent = walletIntent(addRemarkIntent, date, account, currencyId);
			intent.putExtra("remark", body);
			send(context, prefs, intent, AppConstants.norSent);
			any = true;
		}
		// false means every action was switched off, and readMessage then does not count the
		// message.
		return any;
	}

	/**
	 * Extras common to every wallet broadcast; the account id travels in TimedText.timestamp.
	 */
	private static Intent walletIntent(String action, String date, TimedText account, long currencyId) {
		Intent intent = new Intent(action);
		intent.setPackage(AppUtils.walletPackage);
		intent.putExtra("date", date);
		intent.putExtra("accountID", account.timestamp);
		intent.putExtra("accountName", account.text);
		intent.putExtra("currencyID", currencyId);
		return intent;
	}

	/** Broadcasts to the wallet and counts it under the sent counter's key. */
	private static void send(Context context, SharedPreferences prefs, Intent intent, String counterKey) {
		// The count goes up after the broadcast is sent, whether or not the wallet handles it.
		context.sendBroadcast(intent);
		int count = prefs.getInt(counterKey, 0) + 1;
		// commit writes synchronously, so the new count is stored before this method returns.
		prefs.edit().putInt(counterKey, count).commit();
		// Any key other than the action and balance counters is counted as a remark.
		if (counterKey.equals(AppConstants.noaSent))
			AppConstants.actionsSent = count;
		else if (counterKey.equals(AppConstants.nobSent))
			AppConstants.balancesSent = count;
		else
			AppConstants.remarksSent = count;
	}

	/** "yyyy-MM-dd", with " HH:mm" or " HH:mm:ss" when the message has a time. */
	static String dateText(int date[], String received) {
		// The arrival time replaces the message's date only when the message gave no month, day or
		// hour; a year alone, or a time alone, still builds the text from today's calendar.
		if ((date[1] < 0) && (date[2] < 0) && (date[3] < 0)) {
			if ((received != null) && (received.length() > 0))
				return received;
		}
		Calendar now = Calendar.getInstance();
		// A two-digit year is taken as 2000 plus the digits, so 21 becomes 2021; missing parts
		// come from the current date.
		int year = date[0] < 0 ? now.get(Calendar.YEAR) : (date[0] < 100 ? 2000 + date[0] : date[0]);
		int month = date[1] < 0 ? now.get(Calendar.MONTH) + 1 : date[1];
		int day = date[2] < 0 ? now.get(Calendar.DAY_OF_MONTH) : date[2];
		String text = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
		// A missing minute prints as 00, and seconds appear only when read; for example, hour 22
		// with minute 5 gives " 22:05".
		if (date[3] >= 0)
			text += String.format(Locale.US, " %02d:%02d", date[3], Math.max(date[4], 0))
					+ (date[5] >= 0 ? String.format(Locale.US, ":%02d", date[5]) : "");
		return text;
	}

	/** A number written with the format's decimal point: 2 comma, any other id dot. */
	static Double parseAmount(String text, int formatId) {
		// Id 2 drops dots as thousands marks and turns the comma into the point, so "1.234,50"
		// becomes 1234.50; other ids drop commas, so "1,234.50" becomes 1234.50.
		String digits = formatId == 2 ? text.replace(".", "").replace(",", ".") : text.replace(",", "");
		try {
			// Apostrophes and spaces are dropped as grouping marks too; empty or non-numeric text
			// gives null, which readMessage turns into state 10 or 12.
			return Double.valueOf(digits.replace("'", "").replace(" ", ""));
		} catch (Exception ex) {
			return null;
		}
	}

	/** 1 to 12 from a month number or name; -1 when it is neither. */
	static int parseMonth(String text) {
		if (text == null)
			return -1;
		// Names are tried before digits, each regex against the whole text.
		for (int i = 0; i < monthNames.length; i++)
			if (text.matches(monthNames[i]))
				return i + 1;
		int month = AppUtils.parseInt(text, -1);
		// Numbers outside 1 to 12 count as unreadable.
		return (month >= 1) && (month <= 12) ? month : -1;
	}

	/**
	 * Group number of each marked word of a format regex, in order. Fixed text is escaped, so every
	 * unescaped '(' outside a character class at depth 0 opens a marked word's group.
	 */
	static int[] topLevelGroups(String regex) {
		ArrayList<Integer> groups = new ArrayList<Integer>();
		int depth = 0;
		int group = 0;
		boolean inClass = false;
		for (int i = 0; i < regex.length(); i++) {
			char c = regex.charAt(i);
			// A backslash skips the next character, so escaped parentheses and brackets never open
			// or close anything.
			if (c == '\\')
				i++;
			else if (inClass)
				inClass = c != ']';
			else if (c == '[')
				inClass = true;
			else if (c == '(') {
				// Any "(?" is counted as non-capturing and takes no group number, though its depth
				// is still tracked.
				boolean capturing = (i + 1 >= regex.length()) || (regex.charAt(i + 1) != '?');
				if (capturing)
					group++;
				// Only depth-0 groups mark a word; nested ones just advance the numbering. For
				// example, "(\\d+) at (a(b)c)(?:x)" gives {1, 2, 0}: the inner (b) takes number 3
				// but is not listed, and the non-capturing group is listed as 0.
				if (depth == 0)
					groups.add(capturing ? group : 0);
				depth++;
			} else if (c == ')')
				depth--;
		}
		int result[] = new int[groups.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = groups.get(i);
		return result;
	}

	/** Group of the first word of the type in a format, or 0 when it has none. */
	static int groupOfType(String regex, String types, int type) {
		// The type's position in the comma list is the word's position among top-level groups; the
		// result is 0 when the type is absent or lies past the last group.
		int index = AppUtils.indexOfItem(types, Integer.toString(type));
		int groups[] = topLevelGroups(regex);
		return (index >= 0) && (index < groups.length) ? groups[index] : 0;
	}

	/**
	 * The wallet account saved for an account text of the format in slot, else, with otherFormats,
	 * the one another format in use saved for the same text, from the same sender unless anySender.
	 * Its timestamp is 0 when there is none.
	 */
	public static TimedText findBestLookup(String sender, String accountName, long slot, SharedPreferences prefs,
			boolean otherFormats, boolean anySender) {
		// The format's own slot wins; other slots are searched from 1 to pageSize, and the first
		// hit ends the loop.
		TimedText found = lookup(prefs, slot, accountName);
		for (long s = 1; otherFormats && (found.timestamp == 0) && (s <= AppConstants.pageSize); s++)
			if ((s != slot) && (prefs.getInt(AppConstants.statusKey + s, 0) > 0)
					&& (anySender || prefs.getString(AppConstants.addressKey + s, "").equalsIgnoreCase(sender)))
				found = lookup(prefs, s, accountName);
		return found;
	}

	private static TimedText lookup(SharedPreferences prefs, long slot, String accountName) {
		TimedText found = new TimedText();
		// Keys join the slot and the account text, so slot 3 with text 1234 reads accountIdKey +
		// "3_1234".
		found.timestamp = prefs.getLong(AppConstants.accountIdKey + slot + "_" + accountName, 0);
		found.text = prefs.getString(AppConstants.accountNameKey + slot + "_" + accountName, "");
		return found;
	}
}
