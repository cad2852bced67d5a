/*
 * Drives MainActivity with formats saved straight into storage through save, then checks the list
 * rows, the menu actions and the intents and results they produce. start builds the screen and
 * idles, row builds one list row, text reads a field of it, and menu taps a row and then an action
 * of actionMenu. Most tests therefore read as save, start, menu, assert. setUp turns the download
 * on start off, so the list holds only the four fixed new-format entries and the saved formats
 * after them.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Group 1 is the whole amount, group 2 its whole part and group 3 its decimals, then group 4
	 * is the shop. After the first digit, up to 12 more digits, commas, quotes or spaces are
	 * allowed.
	 */
	static final String REGEX = "Paid (([0-9][0-9\\,' ]{0,12})(\\.\\d{0,3})?) at (.*)";

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.prefs().edit().putString(AppConstants.downloadOnStartKey, "4").commit();
	}

	/** A transaction format in the slot; accountId and currencyId 0 leave them missing. */
	static void save(int slot, long globalId, int type, String types, long accountId, long currencyId) {
		// Slot n shows up in list row n + 3, after the four new-format entries.
		AppUtils.saveSkeleton(TestSupport.context(), slot, globalId, 1, type, "en", 1, "Bank " + slot, "MYBANK", REGEX,
				types, "1,0", "Paid [AMOUNT] at [SHOP OR BUSINESS]", accountId, "Checking", currencyId, "USD", "", "", "",
				0, "Paid 12.50 at Shop", "");
	}

	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		return main;
	}

	static View row(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// A hidden field reads as empty, so a missing error line compares equal to the empty
		// string.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/** Taps the list row, then the menu action with that id. */
	static void menu(MainActivity main, int position, int action) {
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		// The item click opens actionMenu for that row, then the chosen action runs, and idle lets
		// its work finish.
		list.performItemClick(row(main, position), position, list.getAdapter().getItemId(position));
		TestSupport.menu(main.actionMenu, action);
		TestSupport.idle();
	}

	@Test
	public void listShowsTheNewFormatEntriesAndEachSavedFormatWithWhatItLacks() {
		save(1, 0, 1, "2,3", 0, 0);
		save(2, 0, 1, "2,3", 11, 1);
		MainActivity main = start();
		// The four new-format entries plus the two saved formats.
		assertEquals(6, ((ListView) main.findViewById(R.id.main_listview)).getAdapter().getCount());
		assertEquals("New SMS", text(row(main, 0), R.id.fi_name));
		View first = row(main, 4);
		assertEquals("Bank 1", text(first, R.id.fi_name));
		// Bracketed words of the display template are shown with only their first letter
		// capitalized.
		assertEquals("Paid [Amount] at [Shop or business]", text(first, R.id.body));
		// Slot 1 was saved with account and currency 0, so both lines appear in red. Slot 2, saved
		// with 11 and 1, shows none.
		assertEquals("HandWallet account is missing\nCurrency is missing", text(first, R.id.errors));
		assertEquals(Color.RED, ((TextView) first.findViewById(R.id.errors)).getCurrentTextColor());
		assertEquals("", text(row(main, 5), R.id.errors));
	}

	@Test
	public void newFormatEntriesOpenTheWizardWithTheirLaunchSource() {
		MainActivity main = start();
		int sources[] = { 1, 2, 3, 5 };
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		for (int position = 0; position < 4; position++) {
			list.performItemClick(row(main, position), position, list.getAdapter().getItemId(position));
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(AddNewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(sources[position], intent.getIntExtra("sourceType", 0));
		}
	}

	@Test
	public void menuActionsStartTheWalletChoosersTheScreensAndTheStores() {
		save(1, 7, 1, "2,3", 0, 0);
		save(2, 8, 1, "2,4", 0, 0);
		// Slot 2's subParams. The 3 in them comes back below as the accountIdentificationType of
		// its chooser request.
		AppUtils.saveStringPrefDefault(TestSupport.context(), AppConstants.subParamsKey + 2, "1,3");
		MainActivity main = start();

		menu(main, 4, 1);
		ShadowActivity.IntentForResult accounts = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, accounts.requestCode);
		assertEquals(AppConstants.accountsComboType, accounts.intent.getIntExtra(AppConstants.comboBoxTypeKey, 0));
		assertEquals(AppUtils.walletPackage, accounts.intent.getPackage());
		// Answer 0 of the stub wallet sets account 11 and currency 1 together, which clears both
		// error lines of row 4.
		shadowOf(main).receiveResult(accounts.intent, Activity.RESULT_OK, com.bank.sms.stubs.WalletApp.answer(accounts.intent, 0));
		assertEquals(11, TestSupport.prefs().getLong(AppConstants.accountIdKey + 1, 0));
		assertEquals(1, TestSupport.prefs().getLong(AppConstants.currencyIdKey + 1, 0));
		assertEquals("", text(row(main, 4), R.id.errors));

		menu(main, 4, 2);
		ShadowActivity.IntentForResult currency = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, currency.requestCode);
		// The currency chooser's answer 1 replaces only the currency, which becomes 2.
		shadowOf(main).receiveResult(currency.intent, Activity.RESULT_OK, com.bank.sms.stubs.WalletApp.answer(currency.intent, 1));
		assertEquals(2, TestSupport.prefs().getLong(AppConstants.currencyIdKey + 1, 0));

		// A format with an account word picks a wallet account per account found.
		menu(main, 5, 1);
		ShadowActivity.IntentForResult select = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(4, select.requestCode);
		assertEquals(SelectAccountsActivity.class.getName(), select.intent.getComponent().getClassName());
		assertEquals(3, select.intent.getIntExtra("accountIdentificationType", 0));
		// The chooser gets the slot, 2, as localID.
		assertEquals(2, select.intent.getLongExtra("localID", 0));

		menu(main, 4, 15);
		ShadowActivity.IntentForResult options = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, options.requestCode);
		assertEquals(PreferencesFormatOptions.class.getName(), options.intent.getComponent().getClassName());
		// The options screen builds its rows from the pending values, so the slot is stored in
		// pendingAccountId before the screen opens.
		assertEquals(1, AppConstants.pendingAccountId);

		menu(main, 4, 14);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(4, edit.getIntExtra("sourceType", 0));
		// Editing reopens the wizard as source 4, with the saved rule placed in pendingRule.
		assertEquals(7, AppConstants.pendingRule.globalId);

		menu(main, 4, 12);
		assertEquals("market://details?id=com.bank.sms", shadowOf(main).getNextStartedActivity().getDataString());
		menu(main, 4, 13);
		assertEquals(AppUtils.handWalletStoreUrl(), shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** Picks the delete reason of the format in row 4; returns the dialog shown after, if any. */
	static void delete(MainActivity main, int reason) {
		// Action 10 opens the reason list, and answer picks a reason by its position in that list.
		menu(main, 4, 10);
		TestSupport.answer(reason);
	}

	@Test
	public void deleteKeepsTheFormatSavedAsDeletedWithItsReason() {
		int expected[] = { 102, 100, 2, 200, 3 };
		for (int i = 0; i < expected.length; i++) {
			// Wrong data of a general message (type 4) and a mistake the server has a
			// replacement for delete at once; the others ask first.
			save(1, 0, i == 1 ? 4 : 1, "2,3", 0, 0);
			if (i == 3)
				AppUtils.saveStringPrefDefault(TestSupport.context(), AppConstants.replaceByKey + 1, "9");
			MainActivity main = start();
			ShadowAlertDialog.reset();
			// Passes 0 to 4 pick reasons 0, 0, 1, 1 and 2. Traced: pass 0 answers the follow-up
			// with 0 and ends at -102. Pass 1, of type 4, ends at -100 without a question. Pass 2
			// answers -1 and ends at -2. Pass 3, with replaceBy 9, ends at -200. Pass 4 answers -1
			// and ends at -3.
			delete(main, i < 2 ? 0 : (i < 4 ? 1 : 2));
			if ((i == 0) || (i == 2) || (i == 4))
				TestSupport.answer(i == 0 ? 0 : -1);
			assertEquals("reason " + i, -expected[i], TestSupport.prefs().getInt(AppConstants.statusKey + 1, 0));
			// A deleted format stays saved with a negative status but leaves the list, which keeps
			// only the four fixed entries.
			assertEquals(4, main.items.size());
			TestSupport.prefs().edit().clear().putString(AppConstants.downloadOnStartKey, "4").commit();
		}
	}

	@Test
	public void tenTapsOnTheTitleToggleDevModeAndShowTheGlobalIds() {
		save(1, 7, 1, "2,3", 0, 0);
		MainActivity main = start();
		View title = main.findViewById(R.id.main_title);
		for (int i = 0; i < 9; i++)
			title.performClick();
		// Nine taps leave developer mode off. The tenth turns it on and prefixes each name with
		// its global id, here 7.
		assertFalse(AppConstants.debugFlag);
		title.performClick();
		assertTrue(TestSupport.prefs().getBoolean("dev", false));
		assertEquals("7-Bank 1", text(row(main, 4), R.id.fi_name));
		for (int i = 0; i < 10; i++)
			title.performClick();
		assertFalse(TestSupport.prefs().getBoolean("dev", true));
	}

	@Test
	public void withoutTheWalletTheStorePageIsOfferedAndSettingsAreInTheMenu() {
		MainActivity main = start();
		View getWallet = main.findViewById(R.id.main_get_wallet);
		// Without the wallet app, the get-wallet view is shown.
		assertEquals(View.VISIBLE, getWallet.getVisibility());
		main.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(PreferencesGeneral.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		getWallet.performClick();
		assertEquals(AppUtils.handWalletStoreUrl(), shadowOf(main).getNextStartedActivity().getDataString());
		// Sending the user to the store also finishes the main screen.
		assertTrue(main.isFinishing());
	}
}
