package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.bank.sms.stubs.FormatServer;
import com.bank.sms.stubs.SmsInboxProvider;
import com.bank.sms.stubs.WalletApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Starts the stand-ins and walks the app's screens the way a user taps them. */
class TestSupport {
	/**
	 * createFormat marks word indexes 1, 3, 5 and 7; counted from 0 between spaces, these are
	 * 12.50, Shop, 03/04/2021 and 1234, so changing this text moves them.
	 */
	static final String SMS = "Paid 12.50 at Shop on 03/04/2021 card 1234";
	static final String SENDER = "MYBANK";

	/** Fresh process state: the stand-in inbox, tasks run at once, shared statics cleared. */
	static void reset() {
		// AsyncTask background work now runs at once on the calling thread, but what it posts back
		// to the main thread still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each call registers a new provider instance, so every test starts with an empty
		// in-memory inbox, reached through the sms authority.
		Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
		// These statics are set explicitly, so each test starts from the same values whatever ran
		// before it in this process.
		AppConstants.currentTag = "";
		AppConstants.pendingRule = null;
		AppConstants.smsParser = new AccountMatcher();
		AppConstants.inputField = null;
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** The format server stand-in on a free port of 127.0.0.1, named in the app's server setting. */
	static FormatServer startServer(File dir) throws Exception {
		File icons = new File(dir, "icons");
		icons.mkdirs();
		// An empty file is enough, because icons() matches on the lowercased name without spaces:
		// a request for "My Bank" becomes "mybank" and lists this file.
		new File(icons, "mybank.png").createNewFile();
		// Port 0 takes a free port, and a store.xml already in dir is loaded, so a fresh dir gives
		// an empty server.
		FormatServer server = new FormatServer(0, new File(dir, "store.xml"), icons);
		server.start();
		prefs().edit().putString(AppUtils.serverKey, server.address()).commit();
		return server;
	}

	static void addSms(String sender, String body) {
		ContentValues values = new ContentValues();
		values.put("address", sender);
		values.put("body", body);
		context().getContentResolver().insert(Uri.parse(AppConstants.inboxUri), values);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the latest dialog and confirms it. */
	static void answer(int row) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A negative row skips the item click and only presses the positive button.
		if (row >= 0)
			shadowOf(dialog).clickOnItem(row);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Runs the menu action with that id of the word button (or list row) just tapped. */
	static void menu(ActionPopupMenu menu, int id) {
		for (int row = 0; ; row++)
			if (menu.getAction(row).id == id) {
				menu.rowsLayout.getChildAt(row).performClick();
				return;
			}
	}

	static Button wordButton(AddNewActivity wizard, int index) {
		return ((XmlEntry) wizard.words.get(index)).button;
	}

	/** Taps the word, "select" and the field dialog's row. */
	static void markWord(AddNewActivity wizard, int index, int fieldRow) {
		wordButton(wizard, index).performClick();
		menu(wizard.actionMenu, 100);
		answer(fieldRow);
	}

	/** Answers the wallet chooser the activity just opened with the row of its list. */
	static void walletAnswers(Activity activity, int row) {
		// Each call takes the next pending request, so calls must follow the order in which the
		// activity started its choosers.
		org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, WalletApp.answer(request.intent, row));
		idle();
	}

	static ActivityController<AddNewActivity> wizard(int opType, int source) {
		Intent intent = new Intent(context(), AddNewActivity.class).putExtra("opType", opType).putExtra("sourceType", source);
		return Robolectric.buildActivity(AddNewActivity.class, intent).setup();
	}

	/** Walks pages 1 to 3 and selects the inbox message with that body. */
	static AddNewActivity wizardAtMessage(String body) {
		shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.READ_SMS);
		AddNewActivity wizard = wizard(1, 1).get();
		next(wizard);
		next(wizard);
		selectMessage(wizard, body);
		return wizard;
	}

	static void selectMessage(AddNewActivity wizard, String body) {
		ListView list = (ListView) wizard.findViewById(R.id.wizard_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Every row whose body matches is clicked, so duplicate messages are each clicked in
			// turn.
			if (((SmsDetail) row.getTag()).name.equals(body))
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
		}
	}

	static void next(AddNewActivity wizard) {
		wizard.findViewById(R.id.wizard_button_next).performClick();
		idle();
	}

	/**
	 * Makes the format of SMS from SENDER as a user would: a transaction with amount (dot decimal,
	 * add minus), shop, date DD MM YYYY and account (last digits), Bank "My Bank", the wallet
	 * account "Visa 1234" in USD. Returns the finished wizard.
	 */
	static AddNewActivity createFormat() {
		addSms(SENDER, SMS);
		AddNewActivity wizard = wizardAtMessage(SMS);
		next(wizard);
		wizard.findViewById(R.id.radio_checkbox1).performClick();
		next(wizard);
		markWord(wizard, 1, 0); // amount
		answer(0); // ###.##
		answer(0); // add minus: yes
		markWord(wizard, 3, 2); // shop
		markWord(wizard, 5, 1); // date
		answer(0); // DD MM YYYY
		markWord(wizard, 7, 3); // account
		answer(2); // last digits
		next(wizard);
		answer(0); // all parts marked: yes
		// Stops here if confirming the marked parts did not land on page 6, before the later taps
		// act on the wrong page.
		assertEquals(6, wizard.page);
		wizard.findViewById(R.id.start_country_button).performClick();
		walletAnswers(wizard, 0); // bank
		((android.widget.EditText) wizard.findViewById(R.id.start_name_edittext)).setText("My Bank");
		((LinearLayout) wizard.findViewById(R.id.accounts_linearlayout)).getChildAt(0).performClick();
		// The account request carries the textBefore entry, so WalletApp.answer takes row 0 as
		// that entry and shifts the rest down: row 2 becomes accounts[1], Visa 1234 in USD with
		// type 3.
		walletAnswers(wizard, 2); // Visa 1234, after the "ignore" row
		next(wizard);
		return wizard;
	}
}
