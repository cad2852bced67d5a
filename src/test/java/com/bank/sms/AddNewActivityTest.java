/*
 * Drives AddNewActivity, the format wizard, through Robolectric. Each test builds the wizard at a
 * page with TestSupport, clicks buttons and answers dialogs, then checks pages, toasts, word marks
 * and what was stored in shared preferences. A stub FormatServer runs in a fresh temporary folder
 * for each test and is stopped afterwards. Marks are read back from XmlEntry: yValue is the field
 * type readMessage uses (2 amount, 3 shop, 4 account, 6 time, 7 year) and syValue is its format
 * id.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bank.sms.stubs.FormatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddNewActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	FormatServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Each test gets its own server rooted in its own folder.
		server = TestSupport.startServer(folder.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void walkingAllPagesSavesAFormatThatReadsTheMessage() {
		AddNewActivity wizard = TestSupport.createFormat();
		String regex = TestSupport.prefs().getString(AppConstants.regKey + 1, "");
		assertTrue(regex, TestSupport.SMS.matches(regex));
		assertEquals("Paid [AMOUNT] at [SHOP OR BUSINESS] on [DATE] card [ACCOUNT-LAST DIGITS]",
				TestSupport.prefs().getString(AppConstants.renderKey + 1, ""));
		assertEquals(1, TestSupport.prefs().getLong(AppConstants.idKey + 1, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
		assertTrue(wizard.isFinishing());
	}

	static int background(View view) {
		// Backgrounds are compared by the drawable resource they came from, which is how checked
		// and selected states are told apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String titles(AddNewActivity wizard) {
		StringBuilder text = new StringBuilder();
		// Brackets make word boundaries visible, so a join or split shows up as a changed bracket
		// count.
		for (Object word : wizard.words)
			text.append('[').append(((XmlEntry) word).title).append(']');
		return text.toString();
	}

	/** The wizard on page 5 for a transaction message with that body. */
	static AddNewActivity atWords(String body) {
		// The message goes into the inbox first so the message page can list it; box 1 on page 4
		// picks messageType 1 before moving to the words page.
		TestSupport.addSms(TestSupport.SENDER, body);
		AddNewActivity wizard = TestSupport.wizardAtMessage(body);
		TestSupport.next(wizard);
		wizard.findViewById(R.id.radio_checkbox1).performClick();
		TestSupport.next(wizard);
		return wizard;
	}

	@Test
	public void exclusionBoxesToggleAndNextAsksForTheSmsPermission() {
		AddNewActivity wizard = TestSupport.wizard(1, 1).get();
		TestSupport.next(wizard);
		Button digits = (Button) wizard.findViewById(R.id.radio_checkbox1);
		Button phones = (Button) wizard.findViewById(R.id.radio_checkbox2);
		digits.performClick();
		phones.performClick();
		// One click each leaves digits off and phones on, and both are written to preferences at
		// once.
		assertEquals(R.drawable.hw_checkbox, background(digits));
		assertEquals(R.drawable.hw_checkbox_on, background(phones));
		assertEquals(false, TestSupport.prefs().getBoolean(AppConstants.excDigKey, true));
		assertEquals(true, TestSupport.prefs().getBoolean(AppConstants.excPhoneKey, false));

		TestSupport.next(wizard);
		assertEquals(2, wizard.page);
		// Moving to page 2 requests READ_SMS, and the result with request code 102 decides: denied
		// stays on page 2, granted goes on to 3.
		assertEquals(Manifest.permission.READ_SMS, shadowOf(wizard).getLastRequestedPermission().requestedPermissions[0]);
		wizard.onRequestPermissionsResult(102, new String[] { Manifest.permission.READ_SMS }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(2, wizard.page);
		wizard.onRequestPermissionsResult(102, new String[] { Manifest.permission.READ_SMS }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(3, wizard.page);
	}

	@Test
	public void inboxPageFiltersAsTheExclusionsSayAndHighlightsTheSelection() {
		TestSupport.addSms("0501234567", "Call me at 5");
		TestSupport.addSms("MOM", "Dinner is ready");
		TestSupport.addSms(TestSupport.SENDER, TestSupport.SMS);
		AddNewActivity wizard = TestSupport.wizardAtMessage("none");
		ListView list = (ListView) wizard.findViewById(R.id.wizard_listview);
		// Two of the three messages pass the default exclusions; turning on the phone box below
		// drops one more.
		assertEquals(2, list.getAdapter().getCount());
		TestSupport.next(wizard);
		// Next with nothing selected only toasts and stays on page 3.
		assertEquals("Please select SMS", ShadowToast.getTextOfLatestToast());
		assertEquals(3, wizard.page);

		View row = list.getAdapter().getView(0, null, list);
		// Row 0 holds the sample SMS, the last one added; tapping it stores its body and paints
		// the row yellow.
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		assertEquals(TestSupport.SMS, wizard.smsBody);
		assertEquals(Color.YELLOW, ((ColorDrawable) list.getAdapter().getView(0, null, list).findViewById(R.id.sms_linearlayout).getBackground()).getColor());

		// Only senders with a letter: the phone number's message goes.
		wizard.findViewById(R.id.wizard_button_back).performClick();
		wizard.findViewById(R.id.radio_checkbox2).performClick();
		TestSupport.next(wizard);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void messageTypeRowsMarkOnlyTheTappedType() {
		TestSupport.addSms(TestSupport.SENDER, TestSupport.SMS);
		AddNewActivity wizard = TestSupport.wizardAtMessage(TestSupport.SMS);
		TestSupport.next(wizard);
		TestSupport.next(wizard);
		assertEquals("Please specify message type", ShadowToast.getTextOfLatestToast());
		// Boxes 1, 2, 2a and 4 set message types 1, 2, 5 and 4, and exactly one box shows as
		// selected after each tap.
		int ids[] = { R.id.radio_checkbox1, R.id.radio_checkbox2, R.id.radio_checkbox2a, R.id.radio_checkbox4 };
		int types[] = { 1, 2, 5, 4 };
		for (int i = 0; i < ids.length; i++) {
			wizard.findViewById(ids[i]).performClick();
			assertEquals(types[i], wizard.messageType);
			for (int j = 0; j < ids.length; j++)
				assertEquals(i == j ? R.drawable.radio_button_selected : R.drawable.radio_button_unselected,
						background(wizard.findViewById(ids[j])));
		}
		// Box 3 stands for type 3, which readMessage refuses with state 80; here it only toasts
		// and leaves the type and page unchanged.
		wizard.findViewById(R.id.radio_checkbox3).performClick();
		assertEquals("This option will be available in next version", ShadowToast.getTextOfLatestToast());
		assertEquals(4, wizard.messageType);
		assertEquals(4, wizard.page);
	}

	@Test
	public void wordsSplitJoinAndClear() {
		AddNewActivity wizard = atWords(TestSupport.SMS);
		TestSupport.wordButton(wizard, 0).performClick();
		// Menu ids: 101 split, 102 join with the previous word, 103 join with the next, 104 clear
		// the mark. Joining "Paid" with "12.50", then "at" with the result, gives one word.
		TestSupport.menu(wizard.actionMenu, 103); // join next
		TestSupport.wordButton(wizard, 1).performClick();
		TestSupport.menu(wizard.actionMenu, 102); // join previous
		assertEquals("[Paid 12.50 at][Shop][on][03/04/2021][card][1234]", titles(wizard));
		TestSupport.wordButton(wizard, 2).performClick();
		// A two-letter word such as "on" splits at once into its letters. A longer one opens a
		// dialog whose seek bar picks the cut, and 50 cuts "Shop" in half. Answer -1 is the
		// positive button.
		TestSupport.menu(wizard.actionMenu, 101); // split two letters at once
		TestSupport.wordButton(wizard, 1).performClick();
		TestSupport.menu(wizard.actionMenu, 101); // longer words through the seek dialog
		((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar1)).setProgress(50);
		TestSupport.answer(-1);
		assertEquals("[Paid 12.50 at][Sh][op][o][n][03/04/2021][card][1234]", titles(wizard));

		// Tag row 2 marks the word as shop text, field type 3.
		TestSupport.markWord(wizard, 7, 2);
		assertEquals(3, ((XmlEntry) wizard.words.get(7)).yValue);
		TestSupport.wordButton(wizard, 7).performClick();
		TestSupport.menu(wizard.actionMenu, 104); // clear
		assertEquals(0, ((XmlEntry) wizard.words.get(7)).yValue);
	}

	@Test
	public void amountWordsAskForTheDecimalPointAndTheSign() {
		// Words start as [Paid][USD12.50;][at][Shop]; marking word 3 as an amount fails detection,
		// and answer 0 leaves it untyped.
		AddNewActivity wizard = atWords("Paid USD12.50; at Shop");
		TestSupport.markWord(wizard, 3, 0); // "Shop" is no amount
		assertEquals("We couldn't detect the amount", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		TestSupport.answer(0); // select another word
		assertEquals(0, ((XmlEntry) wizard.words.get(3)).yValue);

		// Marking word 1 splits the number away from its currency and punctuation, so the amount
		// becomes word 2.
		TestSupport.markWord(wizard, 1, 0);
		assertEquals("[Paid][USD][12.50][;][at][Shop]", titles(wizard));
		// The comma decimal stores format id 2, the id parseAmount reads with a comma point; in
		// addMinusKey, 2 means no minus and 1 means add it.
		TestSupport.answer(1); // ###,##
		TestSupport.answer(1); // no minus
		XmlEntry amount = (XmlEntry) wizard.words.get(2);
		assertEquals(2, amount.yValue);
		assertEquals(2, amount.syValue);
		assertEquals(2, AppUtils.getElementInt(AppConstants.addMinusKey, wizard.optionsString, 0));
		TestSupport.wordButton(wizard, 2).performClick();
		// Menu 204 asks for the sign again on a marked amount.
		TestSupport.menu(wizard.actionMenu, 204); // add minus again
		TestSupport.answer(0);
		assertEquals(1, AppUtils.getElementInt(AppConstants.addMinusKey, wizard.optionsString, 0));
	}

	@Test
	public void dateWordsAskForTheirOrderOrUnit() {
		AddNewActivity wizard = atWords("On 03/04/2021 and 03/04 year 2021 at 10:30 x");
		// Date ids follow the dateParts rows: DD MM YYYY is 1, MM DD YYYY is 2, and MM DD is 5
		// with no year part; menu 201 asks for the order again.
		TestSupport.markWord(wizard, 1, 1);
		TestSupport.answer(0); // DD MM YYYY
		assertEquals(1, ((XmlEntry) wizard.words.get(1)).syValue);
		TestSupport.wordButton(wizard, 1).performClick();
		TestSupport.menu(wizard.actionMenu, 201); // date format
		TestSupport.answer(1); // MM DD YYYY
		assertEquals(2, ((XmlEntry) wizard.words.get(1)).syValue);

		TestSupport.markWord(wizard, 3, 1);
		TestSupport.answer(1); // MM DD
		assertEquals(5, ((XmlEntry) wizard.words.get(3)).syValue);
		assertEquals(0, ((XmlEntry) wizard.words.get(1)).yValue); // one date per message

		// A bare year is refused as a date; saying it is part of the date and choosing year gives
		// type 7, which readMessage writes into date[0].
		TestSupport.markWord(wizard, 5, 1); // "2021" is no date
		TestSupport.answer(2); // it is part of the date
		TestSupport.answer(0); // year
		assertEquals(7, ((XmlEntry) wizard.words.get(5)).yValue);

		// A time word is recognized with no question, as type 6 with format id 1.
		TestSupport.markWord(wizard, 7, 1); // a time
		assertEquals(6, ((XmlEntry) wizard.words.get(7)).yValue);
		assertEquals(1, ((XmlEntry) wizard.words.get(7)).syValue);
	}

	@Test
	public void accountAndOtherTextTakeTheirCharacterLimits() {
		AddNewActivity wizard = atWords("Card 1234 note hello world");
		// Account row 0, by name, is account format id 1, as TagTypeClickListener sets it.
		TestSupport.markWord(wizard, 1, 3); // account
		TestSupport.answer(0); // by its name
		assertEquals(1, ((XmlEntry) wizard.words.get(1)).syValue);
		TestSupport.wordButton(wizard, 1).performClick();
		TestSupport.menu(wizard.actionMenu, 205); // limitations
		// Digits only with at least one character gives limit 101, kept on the wizard and in the
		// format options under accLimitKey.
		TestSupport.answer(0); // digits only
		TestSupport.answer(1); // at least one
		assertEquals(101, wizard.limitType);
		assertEquals(101, AppUtils.getElementInt(AppConstants.accLimitKey, wizard.optionsString, 0));

		TestSupport.wordButton(wizard, 3).performClick();
		// Menu 103 joins "hello" and "world" into word 3, which is then marked as other text with
		// tag row 4.
		TestSupport.menu(wizard.actionMenu, 103); // "hello world"
		TestSupport.markWord(wizard, 3, 4); // other text
		TestSupport.wordButton(wizard, 3).performClick();
		TestSupport.menu(wizard.actionMenu, 205);
		TestSupport.answer(1); // spaces, so only the minimum length is asked
		assertEquals(1, ((XmlEntry) wizard.words.get(3)).syValue);
	}

	@Test
	public void nextOnTheWordsChecksTheMarksInOrder() {
		AddNewActivity wizard = atWords(TestSupport.SMS);
		// The amount is the first mark Next checks for a transaction format, so with no marks it
		// toasts and stays on page 5.
		TestSupport.next(wizard);
		assertEquals("Please specify amount", ShadowToast.getTextOfLatestToast());
		assertEquals(5, wizard.page);
	}

	/** Page 5 of "Paid 12.50 at Shop" with its amount marked: dot decimal, add minus. */
	static AddNewActivity amountMarked() {
		AddNewActivity wizard = atWords("Paid 12.50 at Shop");
		TestSupport.markWord(wizard, 1, 0);
		TestSupport.answer(0);
		TestSupport.answer(0);
		return wizard;
	}

	@Test
	public void finishChecksEachFieldBeforeSaving() {
		AddNewActivity wizard = amountMarked();
		TestSupport.next(wizard);
		// Next first warns that not every part is marked; answer 1 stays on the page, answer 0
		// goes on to page 6.
		TestSupport.answer(1); // not all parts marked: stays
		assertEquals(5, wizard.page);
		TestSupport.next(wizard);
		TestSupport.answer(0);
		assertEquals(6, wizard.page);
		String toasts[] = { "Please specify the source of the message", "Please specify bank name",
				"HandWallet account is missing", "Currency is missing" };
		// Each pass fills the field the previous toast asked for, so the toasts come in a fixed
		// order: source, bank name, wallet account, currency. Clearing currencyId after the
		// account pick leaves the currency as the last missing field.
		for (int i = 0; i < toasts.length; i++) {
			if (i == 1)
				wizard.sourceType = 1;
			if (i == 2)
				wizard.nameEdit.setText("My Bank");
			if (i == 3) {
				wizard.findViewById(R.id.start_combobox_button4).performClick();
				TestSupport.walletAnswers(wizard, 2);
				wizard.currencyId = 0;
			}
			TestSupport.next(wizard);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Nothing is saved while a field is missing, so slot 1's status is still 0.
		assertEquals(0, TestSupport.prefs().getInt(AppConstants.statusKey + 1, 0));
		wizard.findViewById(R.id.start_combobox_button5).performClick();
		TestSupport.walletAnswers(wizard, 0);
		// Once the currency is chosen, Next saves slot 1 with status 1 and account id 13.
		TestSupport.next(wizard);
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.statusKey + 1, 0));
		assertEquals(13, TestSupport.prefs().getLong(AppConstants.accountIdKey + 1, 0));
	}

	@Test
	public void iconAndMoreOptionsComeBackIntoTheFormat() {
		AddNewActivity wizard = amountMarked();
		TestSupport.next(wizard);
		TestSupport.answer(0);
		wizard.findViewById(R.id.select_icon).performClick();
		// The icon needs the name first; after the name is set, the icon picker opens with request
		// code 5, and its first row sets the title and icon URL from the name.
		assertEquals("Please specify the name before selecting an icon", ShadowToast.getTextOfLatestToast());
		wizard.nameEdit.setText("My Bank");
		wizard.findViewById(R.id.select_icon).performClick();
		ShadowActivity.IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals(5, request.requestCode);
		SelectIconActivity icons = Robolectric.buildActivity(SelectIconActivity.class, request.intent).setup().get();
		TestSupport.idle();
		icons.listView.performItemClick(null, 0, 0);
		shadowOf(wizard).receiveResult(request.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		assertEquals("mybank", wizard.iconTitle);
		assertTrue(wizard.iconUrl.endsWith("/icon/mybank.png"));

		wizard.findViewById(R.id.more_options).performClick();
		request = shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals(7, request.requestCode);
		// Request code 7 opens the more-options screen; the message type goes out through
		// AppConstants.pendingMessageType, and the chosen category and rounding come back through
		// the other pending fields.
		assertEquals(1, AppConstants.pendingMessageType);
		AppConstants.pendingCategory = 3;
		AppConstants.pendingAmountRounded = 1;
		shadowOf(wizard).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(3, AppUtils.getElementInt(AppConstants.mSubtypeKey, wizard.optionsString, 0));
		assertEquals(1, AppUtils.getElementInt(AppConstants.rAmountKey, wizard.optionsString, 0));
		// The default of -1 shows that the balance rounding key was written as 0, not left out.
		assertEquals(0, AppUtils.getElementInt(AppConstants.rBalanceKey, wizard.optionsString, -1));
	}

	@Test
	public void editOpensOnTheTypePageWithTheSavedMarks() {
		TestSupport.createFormat();
		// The saved format is handed over in pendingRule, and wizard(1, 4) opens on page 4 with
		// type 1 selected, so box 2 is not.
		AppConstants.pendingRule = AppUtils.loadSkeleton(TestSupport.prefs(), 1);
		AddNewActivity wizard = TestSupport.wizard(1, 4).get();
		assertEquals(4, wizard.page);
		assertEquals(R.drawable.radio_button_unselected, background(wizard.findViewById(R.id.radio_checkbox2)));
		TestSupport.next(wizard);
		// Words and marks come back from the saved format: amount type 2 on word 1, and account
		// format id 3 (last digits) on word 7.
		assertEquals("[Paid][12.50][at][Shop][on][03/04/2021][card][1234]", titles(wizard));
		assertEquals(2, ((XmlEntry) wizard.words.get(1)).yValue);
		assertEquals(3, ((XmlEntry) wizard.words.get(7)).syValue);
		assertEquals("My Bank", wizard.nameEdit.getText().toString());
		TestSupport.next(wizard);
		// Answer 0 passes the unmarked-parts warning onto page 6, where the first account row is
		// set to ignore before saving.
		TestSupport.answer(0);
		((android.widget.LinearLayout) wizard.findViewById(R.id.accounts_linearlayout)).getChildAt(0).performClick();
		TestSupport.walletAnswers(wizard, 0); // ignore
		TestSupport.next(wizard);
		// Saved again as format 2 with the currency that was not picked again.
		assertEquals(TestSupport.prefs().getString(AppConstants.currencyNameKey + 1, "-"),
				TestSupport.prefs().getString(AppConstants.currencyNameKey + 2, "-"));
	}

	@Test
	public void helpMenuOpensTheVideoPages() {
		// Each help item must start an ACTION_VIEW intent whose data names the matching host.
		AddNewActivity wizard = atWords(TestSupport.SMS);
		int items[] = { R.id.help_dailymotion, R.id.help_youtube, R.id.help_vimeo };
		String hosts[] = { "dailymotion.com", "youtube.com", "vimeo.com" };
		for (int i = 0; i < items.length; i++) {
			wizard.onOptionsItemSelected(new RoboMenuItem(items[i]));
			Intent intent = shadowOf(wizard).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getDataString().contains(hosts[i]));
		}
	}
}
