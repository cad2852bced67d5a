/*
 * Collects the account texts that one sender's past messages contain. refreshMatches runs the
 * format's regex over each inbox message from that sender and keeps the capture of word type 4;
 * load adds names from a saved list. Both feed add, which drops duplicates, so matches holds one
 * record per distinct name in order of first appearance. refreshMatches always ends by posting a
 * marker text to the shared input field on the main thread, so the waiting screen learns the scan
 * is over.
 */
package com.bank.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the accounts a format's messages name: one MessageRecord per distinct account text
 * (name), with the wallet account picked for it (time = id, text = name, flags = how it was
 * found).
 */
public class AccountMatcher {
	/**
	 * Replaced rather than cleared when refreshMatches is called with clear set, so a reference
	 * taken earlier keeps the old records.
	 */
	public ArrayList<MessageRecord> matches = new ArrayList<MessageRecord>();

	/**
	 * Reads the inbox messages from sender that the format's regex matches and collects the
	 * distinct texts of its account word. Then "DONE" is written into AppConstants.inputField on
	 * the UI thread, whose watcher shows the accounts.
	 */
	public void refreshMatches(Context context, int idType, int messageType, String regex, String types,
			String formatIds, String options, String sender, boolean clear) {
		if (clear)
			matches = new ArrayList<MessageRecord>();
		// Capture group of word type 4 in the regex; a value of 0 or less makes the loop below
		// read no rows at all.
		int group = SmsListener.groupOfType(regex, types, 4);
		Cursor cursor = null;
		try {
			Pattern pattern = Pattern.compile(regex);
			cursor = context.getContentResolver().query(Uri.parse(AppConstants.inboxUri), null, "address = ?",
					new String[] { sender }, null);
			while ((group > 0) && (cursor != null) && cursor.moveToNext()) {
				// The whole body must fit the regex (matches, not find); the captured text is
				// trimmed so surrounding spaces do not make a second record for the same account.
				Matcher matcher = pattern.matcher(cursor.getString(cursor.getColumnIndexOrThrow("body")));
				if (matcher.matches())
					add(matcher.group(group).trim());
			}
		} catch (Exception ex) {
			// Any failure, such as a regex that does not compile or a missing body column, ends
			// the scan; records added before it stay in matches.
			AppUtils.logError("AccountMatcher.refreshMatches", ex.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The field is read before posting, and the marker is posted even when the scan failed, so
		// the screen waiting for it is never left hanging.
		final android.widget.EditText field = AppConstants.inputField;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (field != null)
					field.setText("DONE");
			}
		});
	}

	/** Adds the accounts of a saved list, one per line, that are not found already. */
	public void load(String list) {
		// A null list gives no names; empty lines are skipped, so the trailing newline that
		// saveAccountStatuses writes adds nothing.
		String names[] = list == null ? new String[0] : list.split("\n");
		for (int i = 0; i < names.length; i++)
			if (names[i].length() > 0)
				add(names[i]);
	}

	/**
	 * Linear search on name, so the first record for a name wins; the new record has only name
	 * set, leaving the picked account empty.
	 */
	private void add(String name) {
		for (int i = 0; i < matches.size(); i++)
			if (matches.get(i).name.equals(name))
				return;
		MessageRecord record = new MessageRecord();
		record.name = name;
		matches.add(record);
	}
}
