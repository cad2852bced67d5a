/*
 * Static helpers shared by the app's screens, all keeping state in AppConstants and in the default
 * SharedPreferences. initialize must run first: it fills AppConstants from the preferences,
 * applies the chosen language and creates the analytics tracker that trackPage needs. Saved
 * formats live in numbered slots 1 to pageSize, each value under its own key with the slot number
 * appended; saveSkeleton writes a slot, loadSkeleton reads it back, and the status value tells
 * free, in-use and deleted slots apart. Formats travel to and from the server as <SK> elements,
 * built by skeletonXml and read by parseSkeletonsXml with matching escape and unescape steps, over
 * plain HTTP through serverCall.
 */
package com.bank.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by every screen: settings, the <TAG>value</TAG> element text of options and
 * lists, fonts and layout direction, the wallet app's intents, the saved formats and the format
 * server's calls.
 */
public class AppUtils {

	/** Package of the wallet app that receives the SMS data and answers the COMBO_BOX chooser. */
	public static final String walletPackage = "mediavision.handwallet";

	// ***************************************************************************
	// Settings
	// ***************************************************************************

	/**
	 * Loads the saved settings into AppConstants, applies the saved language and starts analytics.
	 */
	public static void initialize(Activity activity, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The view mode is stored as text, so an empty or non-numeric value falls back to
		// defaultMode.
		AppConstants.viewMode = parseInt(prefs.getString(AppConstants.downloadOnStartKey, ""), AppConstants.defaultMode);
		AppConstants.debugFlag = prefs.getBoolean(AppConstants.devCategory, false);
		// Both exclusion settings default to the AppConstants flags until the user changes them.
		AppConstants.defaultEnabled = prefs.getBoolean(AppConstants.excDigKey, AppConstants.enabledFlag);
		AppConstants.defaultDisabled = prefs.getBoolean(AppConstants.excPhoneKey, AppConstants.disabledFlag);
		AppConstants.punjabiSupport = prefs.getInt(AppConstants.punjabiSupportKey, 0);
		AppConstants.actionsSent = prefs.getInt(AppConstants.noaSent, 0);
		AppConstants.balancesSent = prefs.getInt(AppConstants.nobSent, 0);
		AppConstants.remarksSent = prefs.getInt(AppConstants.norSent, 0);
		String language = prefs.getString(AppConstants.languageKey, "");
		// An empty saved language leaves the device language in force and currentTag unchanged.
		if (language.length() > 0) {
			changeLanguage(language, context.getResources(), activity);
			AppConstants.currentTag = language;
		}
		// The tracker is created once per process; later calls reuse it and start no new session.
		if (AppConstants.analyticsTracker == null) {
			AppConstants.analyticsTracker = GoogleAnalyticsTracker.getInstance();
			AppConstants.analyticsTracker.startNewSession(AppConstants.analyticsAccountId, context);
		}
	}

	public static void saveBooleanPref(Context context, String key, boolean value) {
		// commit writes to storage before returning, so a value saved here is there when the next
		// screen reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void saveIntPrefDefault(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void saveStringPrefDefault(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/** As saveStringPrefDefault, but a failure is logged instead of thrown. */
	public static void saveStringPrefOrLog(Context context, String key, String value) {
		try {
			saveStringPrefDefault(context, key, value);
		} catch (Exception ex) {
			logError("AppUtils.saveStringPrefOrLog", ex.toString());
		}
	}

	public static void trackPage(String page) {
		// Does nothing until initialize has created the tracker.
		if (AppConstants.analyticsTracker != null)
			AppConstants.analyticsTracker.trackPageView(page);
	}

	public static void logError(String tag, String text) {
		// All lines go under one log tag, with the caller's name in front of the text.
		Log.e(AppConstants.errorTag, tag + ": " + text);
	}

	public static void logInfo(String tag, String text) {
		Log.i(AppConstants.errorTag, tag + ": " + text);
	}

	// ***************************************************************************
	// Element text and lists
	// ***************************************************************************

	/** Text between <tag> and </tag>, searched from position from; "" when either is missing. */
	public static String getElementValue(String tag, String text, int from) {
		if (text == null)
			return "";
		// Only the first opening tag at or after from counts, and nested elements of the same name
		// are not handled.
		int start = text.indexOf("<" + tag + ">", from);
		if (start < 0)
			return "";
		// Skips "<", the name and ">": for "<ID>7</ID>" start moves from 0 to 4, the close is
		// found at 5, and the result is "7".
		start += tag.length() + 2;
		int end = text.indexOf("</" + tag + ">", start);
		return end < 0 ? "" : text.substring(start, end);
	}

	public static int getElementInt(String tag, String text, int defaultValue) {
		// A missing element and a non-numeric one both give defaultValue.
		return parseInt(getElementValue(tag, text, 0), defaultValue);
	}

	/** Replaces the element's value, or appends the element when the text has none. */
	public static String setElementText(String tag, String text, String value) {
		if (text == null)
			text = "";
		String open = "<" + tag + ">";
		String close = "</" + tag + ">";
		int start = text.indexOf(open);
		// The closing tag is sought only after the opening one; if either is missing a new element
		// is appended, even when a lone opening tag exists.
		int end = start < 0 ? -1 : text.indexOf(close, start);
		if (end < 0)
			return text + open + value + close;
		// Only the first element's value is replaced, and value goes in unescaped: setting A to 2
		// in "<A>1</A>" gives "<A>2</A>".
		return text.substring(0, start + open.length()) + value + text.substring(end);
	}

	public static String setElementInt(String tag, String text, int value) {
		return setElementText(tag, text, Integer.toString(value));
	}

	public static int parseInt(String text, int defaultValue) {
		try {
			// Leading and trailing spaces are allowed, so " 5 " gives 5; null, empty, non-numeric
			// or out-of-range text gives defaultValue.
			return Integer.parseInt(text.trim());
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/** Position of item in a comma separated list such as "2,3,4", or -1. */
	public static int indexOfItem(String list, String item) {
		// The -1 limit keeps empty items, so in "2,,4" the empty string is item 1; items are not
		// trimmed, so "3" is not found in "2, 3".
		return indexOfString(item, list == null ? new String[0] : list.split(",", -1));
	}

	/** The item at index of a comma separated list, as the pair's second; "" out of range. */
	public static TextPair listContainsItem(String list, int index) {
		TextPair pair = new TextPair();
		String items[] = list == null ? new String[0] : list.split(",", -1);
		// Example: list "a,b" with index 1 gives ("1", "b"); index 2 gives ("2", "").
		pair.first = Integer.toString(index);
		pair.second = (index >= 0) && (index < items.length) ? items[index] : "";
		return pair;
	}

	public static int indexOfString(String s, String array[]) {
		// A null s never matches; the array itself must hold no null entries.
		for (int i = 0; i < array.length; i++)
			if (array[i].equals(s))
				return i;
		return -1;
	}

	public static boolean isDigits(String s) {
		// At least one digit is needed, so "" is false; in Java \d means only the ASCII digits 0
		// to 9.
		return (s != null) && s.matches("\\d+");
	}

	public static boolean hasNoSpace(String s) {
		// (?s) lets the dot cross line breaks, so a newline anywhere counts as a space; "" gives
		// true.
		return (s != null) && !s.matches("(?s).*\\s.*");
	}

	// ***************************************************************************
	// Screen
	// ***************************************************************************

	public static void applyFontToTextView(TextView textView) {
		// Does nothing until customTypeface is set, so text keeps the default font.
		if ((AppConstants.customTypeface != null) && (textView != null))
			textView.setTypeface(AppConstants.customTypeface);
	}

	public static void applyFontToButton(Button button) {
		applyFontToTextView(button);
	}

	public static void applyFontRecursive(View view) {
		// Groups are searched before the TextView check; buttons are TextViews, so they get the
		// font too.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyFontRecursive(group.getChildAt(i));
		} else if (view instanceof TextView)
			applyFontToTextView((TextView) view);
	}

	public static boolean isRightToLeft(Context context) {
		// Reads the locale from the resources, so after changeLanguage it follows the chosen
		// language, not the device's; "iw" is the older code Java uses for Hebrew.
		String language = context.getResources().getConfiguration().locale.getLanguage();
		return language.equals("he") || language.equals("iw") || language.equals("ar") || language.equals("fa")
				|| language.equals("ur");
	}

	/** Puts the text of the view, and of every view inside it, on the right. */
	public static void alignViewRight(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				alignViewRight(group.getChildAt(i));
		} else if (view instanceof TextView)
			((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public static void applyLayoutDirection(Activity activity) {
		activity.getWindow().getDecorView().setLayoutDirection(
				isRightToLeft(activity) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
	}

	/** The language the user chose, else the device's. */
	public static String currentLanguage() {
		if ((AppConstants.currentTag != null) && (AppConstants.currentTag.length() > 0))
			return AppConstants.currentTag;
		return Locale.getDefault().getLanguage();
	}

	public static boolean isPunjabi(String language) {
		return "pa".equals(language);
	}

	/** Switches the resources to the language; "" goes back to the device's language. */
	public static void changeLanguage(String language, Resources resources, Activity activity) {
		// "pa" gives a Punjabi locale; "" takes the system configuration's locale, the device's
		// own setting.
		Locale locale = language.length() > 0 ? new Locale(language) : Resources.getSystem().getConfiguration().locale;
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		// The activity's resources are updated too, so text it loads afterwards is in the new
		// language.
		if (activity != null)
			activity.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/** Shows the value on a chooser button, with the icon on the reading side. */
	public static void updateComboBox(Activity activity, Button button, String text, int iconResId) {
		if (button == null)
			return;
		button.setText(text);
		// In right-to-left languages the icon goes on the right, where reading starts.
		if (isRightToLeft(activity))
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
		else
			button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		applyFontToButton(button);
	}

	/**
	 * One button per account found in the message (AppConstants.smsParser.matches), tagged with
	 * its index: the account text, and the wallet account picked for it when there is one.
	 */
	public static void fillAccountButtons(Activity activity, LinearLayout layout, View.OnClickListener listener,
			int category, boolean showUnassigned) {
		// Old buttons are removed first, so calling again does not stack duplicates.
		layout.removeAllViews();
		if ((AppConstants.smsParser == null) || (AppConstants.smsParser.matches == null))
			return;
		for (int i = 0; i < AppConstants.smsParser.matches.size(); i++) {
			MessageRecord record = AppConstants.smsParser.matches.get(i);
			String name = record.text == null ? "" : record.text;
			// Example: name "1234" with text "Cash" shows "1234 - Cash"; with empty text it shows
			// "1234" followed by the select string when showUnassigned is set, or "1234" alone
			// when not.
			if ((name.length() <= 0) && showUnassigned)
				name = (String) activity.getText(R.string.select);
			Button button = new Button(activity);
			// The index tag lets the shared listener tell which record was tapped.
			button.setTag(Integer.valueOf(i));
			updateComboBox(activity, button, record.name + (name.length() > 0 ? " - " + name : ""), R.drawable.filter_accounts);
			button.setOnClickListener(listener);
			layout.addView(button);
		}
	}

	// ***************************************************************************
	// Wallet app and stores
	// ***************************************************************************

	public static void explicitComboBoxIntent(Intent intent) {
		// Limits the intent to the wallet's package, so no other app can answer it.
		intent.setPackage(walletPackage);
	}

	public static Uri marketUri() {
		return Uri.parse(handWalletStoreUrl());
	}

	public static String handWalletStoreUrl() {
		// Store-page addresses use the market scheme, which the device's store app opens.
		return "market://details?id=" + walletPackage;
	}

	public static String appStoreUrl() {
		return "market://details?id=com.bank.sms";
	}

	public static String dailymotionUrl(String id) {
		// The three video helpers only join the id onto each service's watch-page address.
		return "http://www.dailymotion.com/video/" + id;
	}

	public static String youtubeUrl(String id) {
		return "http://www.youtube.com/watch?v=" + id;
	}

	public static String vimeoUrl(String id) {
		return "http://vimeo.com/" + id;
	}

	// ***************************************************************************
	// Saved formats: slot n keeps each value under an AppConstants key plus n
	// ***************************************************************************

	/** Status above 0: in use; below 0: deleted, minus the reason; 0: free. */
	public static SmsRule loadSkeleton(SharedPreferences prefs, long slot) {
		SmsRule rule = new SmsRule();
		rule.localId = slot;
		// Every field comes from the key that saveSkeleton writes its matching argument to, so the
		// names pair oddly: priority from sourceKey, createdAt from currencyIdKey, currency from
		// iconUrlKey, account from iconTitleKey.
		rule.status = prefs.getInt(AppConstants.statusKey + slot, 0);
		rule.globalId = prefs.getLong(AppConstants.idKey + slot, 0);
		rule.messageType = prefs.getInt(AppConstants.typeKey + slot, 0);
		rule.regCode = prefs.getString(AppConstants.localeKey + slot, "");
		rule.priority = prefs.getInt(AppConstants.sourceKey + slot, 0);
		rule.category = prefs.getString(AppConstants.nameKey + slot, "");
		rule.addressText = prefs.getString(AppConstants.addressKey + slot, "");
		rule.template = prefs.getString(AppConstants.regKey + slot, "");
		rule.subject = prefs.getString(AppConstants.paramsKey + slot, "");
		rule.tag = prefs.getString(AppConstants.subParamsKey + slot, "");
		rule.label = prefs.getString(AppConstants.renderKey + slot, "");
		rule.createdAt = prefs.getLong(AppConstants.currencyIdKey + slot, 0);
		rule.currency = prefs.getString(AppConstants.iconUrlKey + slot, "");
		rule.account = prefs.getString(AppConstants.iconTitleKey + slot, "");
		rule.extraParams = prefs.getString(AppConstants.extraKey + slot, "");
		rule.original = prefs.getString(AppConstants.originalKey + slot, "");
		rule.wrongReason = prefs.getString(AppConstants.wrongReasonKey + slot, "");
		rule.userParams = prefs.getString(AppConstants.userParamsKey + slot, "");
		rule.replaceBy = prefs.getString(AppConstants.replaceByKey + slot, "");
		try {
			// A template that does not compile is logged and leaves regexPattern unset;
			// findMatchingSkeletonId skips formats without a pattern.
			rule.regexPattern = Pattern.compile(rule.template);
		} catch (Exception ex) {
			logError("AppUtils.loadSkeleton", ex.toString());
		}
		return rule;
	}

	/** The formats in use, by slot. */
	public static ArrayList<SmsRule> loadAllSkeletons(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<SmsRule> rules = new ArrayList<SmsRule>();
		// Only slots with status above 0 are listed, so free and deleted formats are left out.
		for (int slot = 1; slot <= AppConstants.pageSize; slot++)
			if (prefs.getInt(AppConstants.statusKey + slot, 0) > 0)
				rules.add(loadSkeleton(prefs, slot));
		return rules;
	}

	/** Slot of the first format that has this sender and whose regex matches the body; 0 if none. */
	public static long findMatchingSkeletonId(Context context, ArrayList list, String sender, String body) {
		for (int i = 0; i < list.size(); i++) {
			SmsRule rule = (SmsRule) list.get(i);
			// The sender is compared ignoring case and the whole body must fit the pattern; list
			// order decides which of several fitting formats wins.
			if (rule.addressText.equalsIgnoreCase(sender) && (rule.regexPattern != null)
					&& rule.regexPattern.matcher(body).matches())
				return rule.localId;
		}
		// 0 can mean "none" because slots start at 1.
		return 0;
	}

	public static int firstFreeSlot(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (int slot = 1; slot <= AppConstants.pageSize; slot++)
			if (prefs.getInt(AppConstants.statusKey + slot, 0) == 0)
				return slot;
		return 0;
	}

	public static void saveSkeleton(Context context, long slot, long globalId, int status, int messageType,
			String language, int sourceType, String name, String sender, String regex, String types, String formatIds,
			String template, long accountId, String accountName, long currencyId, String currencyName, String iconUrl,
			String iconTitle, String options, int serverStatus, String sms, String nlist) {
		// All values go through one editor and one commit, so the slot is written as a whole;
		// userParams is always reset to "" and a null currency name is stored as "".
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(AppConstants.idKey + slot, globalId)
				.putInt(AppConstants.typeKey + slot, messageType)
				.putString(AppConstants.localeKey + slot, language)
				.putInt(AppConstants.sourceKey + slot, sourceType)
				.putString(AppConstants.nameKey + slot, name)
				.putString(AppConstants.addressKey + slot, sender)
				.putString(AppConstants.regKey + slot, regex)
				.putString(AppConstants.paramsKey + slot, types)
				.putString(AppConstants.subParamsKey + slot, formatIds)
				.putString(AppConstants.renderKey + slot, template)
				.putLong(AppConstants.accountIdKey + slot, accountId)
				.putString(AppConstants.accountNameKey + slot, accountName)
				.putLong(AppConstants.currencyIdKey + slot, currencyId)
				.putString(AppConstants.currencyNameKey + slot, currencyName == null ? "" : currencyName)
				.putString(AppConstants.iconUrlKey + slot, iconUrl)
				.putString(AppConstants.iconTitleKey + slot, iconTitle)
				.putString(AppConstants.extraKey + slot, options)
				.putInt(AppConstants.serStatusKey + slot, serverStatus)
				.putString(AppConstants.originalKey + slot, sms)
				.putString(AppConstants.wrongReasonKey + slot, nlist)
				.putString(AppConstants.userParamsKey + slot, "")
				.putInt(AppConstants.statusKey + slot, status)
				.commit();
	}

	/**
	 * Saves the wallet account picked for each account found in the message, and the list of those
	 * accounts, which AccountMatcher.load reads back.
	 */
	public static void saveAccountStatuses(Context context, long slot) {
		// Without a parser nothing is saved.
		if ((AppConstants.smsParser == null) || (AppConstants.smsParser.matches == null))
			return;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < AppConstants.smsParser.matches.size(); i++) {
			MessageRecord record = AppConstants.smsParser.matches.get(i);
			list.append(record.name).append('\n');
			// Only records with a picked account get keys, each named by slot and account text,
			// e.g. accountIdKey + "3_1234".
			if ((record.time != 0) || (record.text.length() > 0)) {
				editor.putLong(AppConstants.accountIdKey + slot + "_" + record.name, record.time);
				editor.putString(AppConstants.accountNameKey + slot + "_" + record.name, record.text);
			}
		}
		// The list holds every name, picked or not, each followed by a newline.
		editor.putString(AppConstants.potentialListKey + slot, list.toString());
		editor.commit();
	}

	/** What the format still lacks before the wallet can take its messages. */
	public static MessageText buildSkeletonWarning(Context context, SmsRule rule, SharedPreferences prefs) {
		MessageText warning = new MessageText();
		// Formats of message type 4 need neither an account nor a currency, so they get no
		// warning.
		if (rule.messageType == 4)
			return warning;
		String types = prefs.getString(AppConstants.paramsKey + rule.localId, "");
		// Type 4 is the account word that AccountMatcher reads, so when the message names the
		// account no fixed wallet account is needed.
		if ((indexOfItem(types, "4") < 0) && (prefs.getLong(AppConstants.accountIdKey + rule.localId, 0) <= 0))
			warning.text = (String) context.getText(R.string.handwallet_account_is_missing);
		if (prefs.getLong(AppConstants.currencyIdKey + rule.localId, 0) <= 0)
			warning.text += (warning.text.length() > 0 ? "\n" : "") + context.getText(R.string.currency_is_missing);
		warning.highlighted = warning.text.length() > 0;
		return warning;
	}

	/**
	 * Saves the server's formats that no slot holds yet, deleted ones included, as new unassigned
	 * formats; returns how many were added.
	 */
	public static int saveServerSkeletons(Context context, ArrayList list) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int added = 0;
		for (int i = 0; (list != null) && (i < list.size()); i++) {
			SmsRule rule = (SmsRule) list.get(i);
			boolean known = false;
			// Any slot that is not free, in use or deleted, blocks the same global id, so a format
			// the user deleted is not brought back.
			for (int slot = 1; slot <= AppConstants.pageSize; slot++)
				known |= (prefs.getInt(AppConstants.statusKey + slot, 0) != 0)
						&& (prefs.getLong(AppConstants.idKey + slot, 0) == rule.globalId);
			// Looked up again for each format because the previous save filled a slot; when all
			// are full the remaining formats are skipped.
			int slot = firstFreeSlot(context);
			if (known || (slot <= 0))
				continue;
			// Saved as in use (status 1) with no account or currency picked and server status 0;
			// rule.currency and rule.account go to the icon URL and title keys, as loadSkeleton
			// reads them.
			saveSkeleton(context, slot, rule.globalId, 1, rule.messageType, rule.regCode, rule.priority, rule.category,
					rule.addressText, rule.template, rule.subject, rule.tag, rule.label, 0, "", 0, "", rule.currency,
					rule.account, rule.extraParams, 0, rule.original, rule.wrongReason);
			// replaceBy has no saveSkeleton parameter, so it is written to the same slot
			// separately.
			prefs.edit().putString(AppConstants.replaceByKey + slot, rule.replaceBy).commit();
			added++;
		}
		return added;
	}

	// ***************************************************************************
	// Format server
	// ***************************************************************************

	/** Names the server's address (host or host:port) in place of AppConstants.serverAddress. */
	public static final String serverKey = "server";

	/**
	 * One call to the format server: a GET, or a POST of body when it is not null. The answer's
	 * text, or "" when the call fails, which is logged.
	 */
	public static String serverCall(Context context, String path, String body) {
		// A saved "server" value takes precedence; an empty one falls back to the built-in
		// address.
		String address = PreferenceManager.getDefaultSharedPreferences(context).getString(serverKey, "");
		if (address.length() <= 0)
			address = AppConstants.serverAddress;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + "/" + path).openConnection();
			// Connecting may take up to 10 seconds and each read up to 20.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (body != null) {
				// Turning on output and setting POST must come before the body is written; the
				// body goes as UTF-8 bytes.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 is turned into an exception, so it ends in the catch
			// below.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			return StreamUtils.readAll(connection.getInputStream());
		} catch (Exception ex) {
			logError("AppUtils.serverCall-" + path, ex.toString());
			// Callers get "" both for a failed call and for an empty answer.
			return "";
		}
	}

	/** Formats of the given mode (the download options 1 to 3, or wizard modes 5, 7 and 9). */
	public static String userRequestFromServer(int mode, Context context) {
		StringBuilder senders = new StringBuilder();
		ArrayList<SmsRule> rules = loadAllSkeletons(context);
		// Each in-use format's sender is followed by a comma, so the list ends with one: senders A
		// and B give "A,B,", sent encoded as "A%2CB%2C".
		for (int i = 0; i < rules.size(); i++)
			senders.append(rules.get(i).addressText).append(',');
		try {
			return serverCall(context, "formats?mode=" + mode + "&senders=" + URLEncoder.encode(senders.toString(), "UTF-8"), null);
		} catch (java.io.UnsupportedEncodingException ex) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			return "";
		}
	}

	public static LoadResult parseHwMessageList(Context context, String text) {
		LoadResult result = new LoadResult();
		// Only the message list of the result is filled.
		result.messages = parseSkeletonsXml(context, text);
		return result;
	}

	/** The formats of a server answer, each in an <SK> element written by skeletonXml. */
	public static ArrayList<SmsRule> parseSkeletonsXml(Context context, String text) {
		ArrayList<SmsRule> rules = new ArrayList<SmsRule>();
		int from = 0;
		while ((text != null) && (text.indexOf("<SK>", from) >= 0)) {
			// Takes the first <SK> at or after from; from then moves just past its "</SK>" (5
			// characters). For "<SK>a</SK><SK>b</SK>" the first pass reads "a" and sets from to
			// 10, where the second element starts.
			String xml = getElementValue("SK", text, from);
			from = text.indexOf("</SK>", from) + 5;
			SmsRule rule = new SmsRule();
			// Missing or non-numeric numbers become 0; every text value is unescaped by element.
			rule.globalId = parseInt(element("ID", xml), 0);
			rule.messageType = parseInt(element("TYPE", xml), 0);
			rule.regCode = element("LANG", xml);
			rule.priority = parseInt(element("SOURCE", xml), 0);
			rule.category = element("NAME", xml);
			rule.addressText = element("SENDER", xml);
			rule.template = element("REG", xml);
			rule.subject = element("PARAMS", xml);
			rule.tag = element("SUBPARAMS", xml);
			rule.label = element("RENDER", xml);
			rule.currency = element("ICONURL", xml);
			rule.account = element("ICONTITLE", xml);
			rule.extraParams = element("EXTRA", xml);
			rule.original = element("SMS", xml);
			rule.wrongReason = element("NLIST", xml);
			rule.replaceBy = element("REPLACEBY", xml);
			try {
				// A bad template is logged and the format is still returned, with no pattern.
				rule.regexPattern = Pattern.compile(rule.template);
			} catch (Exception ex) {
				logError("AppUtils.parseSkeletonsXml", ex.toString());
			}
			rules.add(rule);
		}
		return rules;
	}

	/** A format as the server takes and gives it; each value is escaped, so it holds no tag. */
	public static String skeletonXml(SmsRule rule) {
		// Numeric fields go in as written; text fields pass through tag, which escapes them.
		return "<SK>" + "<ID>" + rule.globalId + "</ID><TYPE>" + rule.messageType + "</TYPE>"
				+ tag("LANG", rule.regCode) + "<SOURCE>" + rule.priority + "</SOURCE>" + tag("NAME", rule.category)
				+ tag("SENDER", rule.addressText) + tag("REG", rule.template) + tag("PARAMS", rule.subject)
				+ tag("SUBPARAMS", rule.tag) + tag("RENDER", rule.label) + tag("ICONURL", rule.currency)
				+ tag("ICONTITLE", rule.account) + tag("EXTRA", rule.extraParams) + tag("SMS", rule.original)
				+ tag("NLIST", rule.wrongReason) + tag("REPLACEBY", rule.replaceBy) + "</SK>";
	}

	private static String tag(String name, String value) {
		String text = value == null ? "" : value;
		// "&" is escaped first so the entities added after it are not escaped twice: "a<b" becomes
		// "a&lt;b".
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "&#10;").replace("\r", "&#13;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String element(String name, String xml) {
		// Undoes tag in reverse order with "&amp;" last, so escaped text such as "&amp;lt;" comes
		// back as "&lt;", not "<".
		return getElementValue(name, xml, 0).replace("&#13;", "\r").replace("&#10;", "\n").replace("&gt;", ">")
				.replace("&lt;", "<").replace("&amp;", "&");
	}

	/**
	 * Reports a format deleted from the main list. Its slot's status holds minus the reason; a
	 * format the server never gave an id has nothing to report.
	 */
	public static String sendDeleteRequest(Context context, int requestType, long id, int position) {
		// No server call is made for such a format; "" is returned.
		if (id <= 0)
			return "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int reason = 0;
		// The reason comes from a deleted slot with this id: status -3 gives reason 3. With
		// several such slots the last wins; with none the reason is 0.
		for (int slot = 1; slot <= AppConstants.pageSize; slot++)
			if ((prefs.getLong(AppConstants.idKey + slot, 0) == id) && (prefs.getInt(AppConstants.statusKey + slot, 0) < 0))
				reason = -prefs.getInt(AppConstants.statusKey + slot, 0);
		// Sent as a POST to the delete path; the answer text, or "" on failure, is returned.
		return serverCall(context, "delete", "<ID>" + id + "</ID><REASON>" + reason + "</REASON><TYPE>" + requestType
				+ "</TYPE><POSITION>" + position + "</POSITION>");
	}

	/** Reports an SMS that a format's regex fits but whose fields could not be read. */
	public static String sendFailureReport(Context context, int flags, String accountNo, String accountType,
			String extraOne, String extraTwo) {
		// The four texts are escaped through tag while flags goes in as a number, and the report
		// is sent as a POST to the failure path.
		return serverCall(context, "failure", "<FLAGS>" + flags + "</FLAGS>" + tag("SENDER", accountNo)
				+ tag("ID", accountType) + tag("SMS", extraOne) + tag("RENDER", extraTwo));
	}
}
