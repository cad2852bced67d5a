/*
 * Opens the settings screens one at a time, with the pending values and stored preferences they
 * read, and checks what each row shows, saves and starts. rows flattens a screen's rows depth
 * first, row finds one by title, and click runs its click listener. change runs its change
 * listener and, only when the listener accepts, stores the value the way the row's own dialog or
 * box would. AppConstants' pending fields are set before a screen opens, because PreferencesAddNew
 * and PreferencesFormatOptions choose their rows from them.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The rows of the screen, categories' rows included, in order. */
	static List<Preference> rows(PreferenceActivity screen) {
		List<Preference> rows = new ArrayList<Preference>();
		collect(screen.getPreferenceScreen(), rows);
		return rows;
	}

	static void collect(PreferenceGroup group, List<Preference> rows) {
		// A group is added before its children, so a category comes right before its own rows.
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			rows.add(group.getPreference(i));
			if (group.getPreference(i) instanceof PreferenceGroup)
				collect((PreferenceGroup) group.getPreference(i), rows);
		}
	}

	static Preference row(PreferenceActivity screen, String title) {
		for (Preference row : rows(screen))
			if (title.equals(String.valueOf(row.getTitle())))
				return row;
		// Fails with the title as the message, so a renamed or hidden row shows up in the test
		// output.
		throw new AssertionError(title);
	}

	static void click(Preference row) {
		row.getOnPreferenceClickListener().onPreferenceClick(row);
	}

	/** As the row's own dialog or box does: asks the listener, then keeps the value. */
	static void change(Preference row, Object value) {
		// A listener that returns false vetoes the change, and the row keeps its old value. A row
		// that is neither a list nor a check box would fail the cast.
		if (row.getOnPreferenceChangeListener().onPreferenceChange(row, value)) {
			if (row instanceof ListPreference)
				((ListPreference) row).setValue((String) value);
			else
				((CheckBoxPreference) row).setChecked((Boolean) value);
		}
	}

	@Test
	public void languageIsSavedAppliedAndTheScreenRestarts() {
		PreferencesGeneral settings = open(PreferencesGeneral.class);
		change(row(settings, "Language"), "he");
		// A new language finishes the screen and starts it again in that language. Hebrew also
		// lays the wizard out right to left.
		assertTrue(settings.isFinishing());
		assertEquals(PreferencesGeneral.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("he", TestSupport.prefs().getString(AppConstants.languageKey, ""));
		AddNewActivity wizard = TestSupport.wizard(1, 1).get();
		assertEquals(View.LAYOUT_DIRECTION_RTL, wizard.findViewById(R.id.wizard_button_next).getLayoutDirection());
	}

	@Test
	public void generalRowsShowAndKeepTheirValues() {
		PreferencesGeneral settings = open(PreferencesGeneral.class);
		assertEquals("2.10", row(settings, "Current version").getSummary());
		ListPreference download = (ListPreference) row(settings, "Download new formats from the internet when the app starts");
		assertEquals("Only approved or recommended formats", download.getSummary());
		// The summary follows the chosen entry at once, and a reopened screen loads 4 into
		// AppConstants.viewMode.
		change(download, "4");
		assertEquals("Do not download", download.getSummary());
		settings = open(PreferencesGeneral.class);
		assertEquals(4, AppConstants.viewMode);
		assertEquals("Do not download", row(settings, "Download new formats from the internet when the app starts").getSummary());

		click(row(settings, "Simulate SMS"));
		Intent simulate = shadowOf(settings).getNextStartedActivityForResult().intent;
		// Simulate SMS opens the wizard for a result, with opType 2 and source 1.
		assertEquals(2, simulate.getIntExtra("opType", 0));
		assertEquals(1, simulate.getIntExtra("sourceType", 0));

		click(row(settings, "Extras"));
		assertEquals(PreferencesExtras.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
		PreferencesExtras extras = open(PreferencesExtras.class);
		// The two extras rows open web pages through intents that carry these URLs.
		assertEquals(AppConstants.getFreeAccountingUrl(), rows(extras).get(0).getIntent().getDataString());
		assertEquals(AppConstants.getBudgetControlUrl(), rows(extras).get(1).getIntent().getDataString());
	}

	@Test
	public void rateAndDebugRowsShowWhenTheirTimeComes() {
		// A screen has six rows by default. With the sent counters at 4 and 2 and dev mode on it
		// has eleven, among them the rate row and the three simulation rows.
		assertEquals(6, rows(open(PreferencesGeneral.class)).size());
		TestSupport.prefs().edit().putInt(AppConstants.noaSent, 4).putInt(AppConstants.nobSent, 2).putBoolean("dev", true).commit();
		PreferencesGeneral settings = open(PreferencesGeneral.class);
		assertEquals(11, rows(settings).size());
		click(row(settings, "Rate Bank SMS"));
		assertEquals("market://details?id=com.bank.sms", shadowOf(settings).getNextStartedActivity().getDataString());
		String titles[] = { "Simulate skeleton", "Simulate similar", "Simulate log" };
		int sources[] = { 2, 5, 3 };
		for (int i = 0; i < titles.length; i++) {
			click(row(settings, titles[i]));
			assertEquals(sources[i], shadowOf(settings).getNextStartedActivityForResult().intent.getIntExtra("sourceType", 0));
		}
	}

	@Test
	public void punjabiAsksWhetherTheDeviceShowsItAndSavesTheAnswer() {
		TestSupport.prefs().edit().putString(AppConstants.languageKey, "pa").commit();
		PreferencesGeneral settings = open(PreferencesGeneral.class);
		// With Punjabi chosen, the screen asks on opening whether the device can show it.
		assertTrue(settings.punjabiDialog.isShowing());
		TestSupport.answer(0);
		// Answer 0 is stored as 1 and the screen finishes, while the Punjabi row brings the
		// question back.
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.punjabiSupportKey, 0));
		assertTrue(settings.isFinishing());
		click(row(settings, "Punjabi"));
		assertTrue(settings.punjabiDialog.isShowing());
	}

	@Test
	public void moreOptionsSetThePendingValuesWithExclusiveSpecialCases() {
		AppConstants.pendingMessageType = 1;
		AppConstants.pendingCategory = 0;
		PreferencesAddNew options = open(PreferencesAddNew.class);
		// For message type 1 the amount row is present, and checking it stores 1 in
		// pendingAmountRounded.
		change(row(options, "The amount in this message is always rounded"), true);
		assertEquals(1, AppConstants.pendingAmountRounded);
		// Transfer and ATM withdrawal both write pendingCategory, as 3 and 1, and checking one
		// unchecks the other. Unchecking ATM resets the category to 0.
		change(options.transferPref, true);
		assertEquals(3, AppConstants.pendingCategory);
		change(options.atmWithdrawPref, true);
		assertEquals(1, AppConstants.pendingCategory);
		assertFalse(options.transferPref.isChecked());
		change(options.atmWithdrawPref, false);
		assertEquals(0, AppConstants.pendingCategory);

		AppConstants.pendingMessageType = 2;
		options = open(PreferencesAddNew.class);
		// With type 2 the balance row is present, and checking it writes pendingBalanceRounded.
		change(row(options, "The balance in this message is always rounded"), true);
		assertEquals(1, AppConstants.pendingBalanceRounded);
	}

	@Test
	public void formatOptionsShowAndSaveTheWhatToDoFlags() {
		AppConstants.pendingMessageType = 1;
		AppConstants.pendingCategory = 1;
		AppConstants.pendingAccountId = 3;
		AppConstants.pendingExtra = "";
		PreferencesFormatOptions options = open(PreferencesFormatOptions.class);
		CheckBoxPreference action = (CheckBoxPreference) row(options, "Add action to HandWallet");
		CheckBoxPreference remark = (CheckBoxPreference) row(options, "Add the SMS as a remark to HandWallet");
		// Category 1 with empty extra parameters starts with the action box checked and the remark
		// box clear.
		assertTrue(action.isChecked());
		assertFalse(remark.isChecked());
		change(action, false);
		change(row(options, "Add action to HandWallet in cash account"), true);
		assertEquals("This option will be available in next version", ShadowToast.getTextOfLatestToast());
		// The flags go to userParamsKey plus pendingAccountId 3. The cleared box is kept as 2
		// rather than dropped, and the cash box is saved as 1 even though the toast says it is not
		// available yet.
		assertEquals("<addAction>2</addAction><addCashAction>1</addCashAction>",
				TestSupport.prefs().getString(AppConstants.userParamsKey + 3, ""));
		options = open(PreferencesFormatOptions.class);
		// A reopened screen reads the saved 2 as unchecked.
		assertFalse(((CheckBoxPreference) row(options, "Add action to HandWallet")).isChecked());

		AppConstants.pendingMessageType = 4;
		AppConstants.pendingExtra = "";
		options = open(PreferencesFormatOptions.class);
		// A message of type 4 gets only two rows, with the remark box checked by default.
		assertEquals(2, rows(options).size());
		assertTrue(((CheckBoxPreference) row(options, "Add the SMS as a remark to HandWallet")).isChecked());
	}
}
