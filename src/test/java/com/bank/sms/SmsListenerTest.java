/*
 * Feeds messages to SmsListener in three ways: through the Simulate SMS wizard of the settings
 * screen, as an SMS_RECEIVED broadcast built from a PDU, and by calling checkSkeletons directly.
 * It then checks the intents sent to the wallet package, the state of each format and the sent
 * counters. save stores a format in slot n with sender BANKn together with its what-to-do flags,
 * receive runs checkSkeletons for that sender, and result picks slot n's entry from the returned
 * SearchState. The FormatServer stub runs for every test because createFormat and failure reports
 * reach it.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bank.sms.stubs.FormatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsListenerTest {
	/**
	 * The date 05/04/2021 is read day first, giving 2021-04-05, and card 1234 picks the wallet
	 * account Visa 1234.
	 */
	static final String CAFE = "Paid 7.25 at Cafe on 05/04/2021 card 1234";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	FormatServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer(folder.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static List<Intent> walletIntents() {
		// Every broadcast the application has sent so far, oldest first, so the last element is
		// the newest wallet intent.
		return shadowOf((Application) TestSupport.context()).getBroadcastIntents();
	}

	/** Simulates the SMS from the settings screen and returns the result page's lines. */
	static LinearLayout simulate(String sender, String body) {
		PreferencesGeneral settings = Robolectric.buildActivity(PreferencesGeneral.class).setup().get();
		android.preference.Preference simulate = FormatServerCallsTest.preference(settings, "Simulate SMS");
		simulate.getOnPreferenceClickListener().onPreferenceClick(simulate);
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		AddNewActivity wizard = Robolectric.buildActivity(AddNewActivity.class, intent).setup().get();
		// Two Next taps and a pick of TestSupport.SMS bring the wizard to page 5, the simulation
		// form. The second and third children of that form are the sender and body fields.
		TestSupport.next(wizard);
		TestSupport.next(wizard);
		TestSupport.selectMessage(wizard, TestSupport.SMS);
		TestSupport.next(wizard);
		assertEquals(5, wizard.page);
		LinearLayout lines = (LinearLayout) wizard.findViewById(R.id.main_linearlayout_empty);
		((EditText) lines.getChildAt(1)).setText(sender);
		((EditText) lines.getChildAt(2)).setText(body);
		// Next runs the comparison and shows page 6 in the same layout. Child 1 is the first
		// format's result line, and child 2 says whether the message went to the wallet.
		TestSupport.next(wizard);
		assertEquals(6, wizard.page);
		return lines;
	}

	static TextView line(LinearLayout lines, int index) {
		return (TextView) lines.getChildAt(index);
	}

	@Test
	public void simulatedSmsIsComparedWithEachFormatAndSentToTheWallet() {
		TestSupport.createFormat();
		LinearLayout lines = simulate(TestSupport.SENDER, CAFE);
		assertTrue(line(lines, 1).getText().toString().endsWith("-Perfect match"));
		// Green marks a perfect match. Below, grey marks a wrong sender and orange a body that
		// does not fit the pattern.
		assertEquals(0xFF00FF00, line(lines, 1).getCurrentTextColor());
		assertEquals("\nThis message was sent to HandWallet", line(lines, 2).getText().toString());
		Intent sent = walletIntents().get(walletIntents().size() - 1);
		assertEquals(SmsListener.addActionIntent, sent.getAction());
		assertEquals(AppUtils.walletPackage, sent.getPackage());
		assertEquals(-7.25, sent.getDoubleExtra("amount", 0), 0);
		assertEquals("2021-04-05", sent.getStringExtra("date"));
		assertEquals("Cafe", sent.getStringExtra("shop"));
		assertEquals(12, sent.getLongExtra("accountID", 0));
		assertEquals("Visa 1234", sent.getStringExtra("accountName"));
		assertEquals(1, sent.getLongExtra("currencyID", 0));
		// noaSent counts the add-action intents sent, so it is 1 after this first message.
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.noaSent, 0));

		lines = simulate("OTHER", CAFE);
		assertTrue(line(lines, 1).getText().toString().endsWith("-Sender doesn't match"));
		assertEquals(0xFF888888, line(lines, 1).getCurrentTextColor());
		assertEquals("\nThis message was not sent to HandWallet", line(lines, 2).getText().toString());
		lines = simulate(TestSupport.SENDER, "Refund 7.25 at Cafe");
		assertTrue(line(lines, 1).getText().toString().endsWith("-Body of message doesn't match"));
		assertEquals(0xFFFF6600, line(lines, 1).getCurrentTextColor());
	}

	/** A GSM SMS-DELIVER PDU from a numeric sender, the body in the 7-bit alphabet. */
	static byte[] pdu(String sender, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no service centre
		out.write(0x04); // SMS-DELIVER
		out.write(sender.length());
		out.write(0x81);
		// Digits are stored two per byte, low digit first, padded with F when their count is odd.
		// For example, 5551234 becomes 5551234F and is written as 0x55, 0x15, 0x32, 0xF4.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(0x00); // protocol
		out.write(0x00); // 7-bit alphabet
		// The seven time-stamp bytes that every SMS-DELIVER carries. No assertion reads their
		// value.
		byte stamp[] = { 0x12, 0x40, 0x50, 0x21, 0x03, 0x00, 0x00 };
		out.write(stamp, 0, stamp.length);
		// For a 7-bit body, the length counts characters, not bytes.
		out.write(body.length());
		// Seven bits per character, rounded up to whole bytes. For example, 19 characters take
		// (133 + 7) / 8 = 17 bytes.
		byte packed[] = new byte[(body.length() * 7 + 7) / 8];
		for (int i = 0; i < body.length(); i++) {
			int bit = i * 7;
			// Character i starts at bit 7i. Its low bits go into byte 7i/8, shifted up by 7i mod
			// 8, and the cast to byte drops whatever overflows.
			packed[bit / 8] |= (byte) (body.charAt(i) << (bit % 8));
			// When 7i mod 8 is 0 or 1, all seven bits fit in one byte. Otherwise the top (7i mod
			// 8) - 1 bits spill into the next byte. For i = 1 at bit 7, c << 7 keeps the lowest
			// bit in byte 0, and c >> 1 puts the other six bits in byte 1.
			if ((bit % 8 > 1) && (bit / 8 + 1 < packed.length))
				packed[bit / 8 + 1] |= (byte) (body.charAt(i) >> (8 - bit % 8));
		}
		out.write(packed, 0, packed.length);
		return out.toByteArray();
	}

	@Test
	public void incomingSmsIsReadByTheRegisteredListener() {
		AppUtils.saveSkeleton(TestSupport.context(), 1, 0, 1, 1, "en", 1, "Bank", "5551234",
				"Paid (([0-9][0-9\\,' ]{0,12})(\\.\\d{0,3})?) at (.*)", "2,3", "1,0", "Paid [AMOUNT] at [SHOP OR BUSINESS]",
				11, "Checking", 1, "USD", "", "", "", 0, "", "");
		// The pdus extra holds one byte array per message part, and format names the PDU type, as
		// in the platform's SMS_RECEIVED broadcast.
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { pdu("5551234", "Paid 3.10 at Bakery") });
		sms.putExtra("format", "3gpp");
		// The manifest must register SmsListener for this action, or the broadcast reaches no
		// receiver.
		assertEquals(SmsListener.class.getName(),
				TestSupport.context().getPackageManager().queryBroadcastReceivers(sms, 0).get(0).activityInfo.name);
		TestSupport.context().sendBroadcast(sms);
		TestSupport.idle();
		Intent sent = walletIntents().get(walletIntents().size() - 1);
		assertEquals(3.10, sent.getDoubleExtra("amount", 0), 0.001);
		assertEquals("Bakery", sent.getStringExtra("shop"));
		assertEquals("5551234", AppConstants.lastSender);
	}

	static final String AMOUNT = "(([0-9][0-9\\,' ]{0,12})(\\.\\d{0,3})?)";

	static void save(int slot, int type, String regex, String types, String ids, long accountId, String options, String flags) {
		AppUtils.saveSkeleton(TestSupport.context(), slot, 0, 1, type, "en", 1, "Bank " + slot, "BANK" + slot, regex, types,
				ids, "", accountId, "Checking", 1, "USD", "", "", options, 0, "", "");
		// Flags go to userParamsKey plus the slot, the same key PreferencesFormatOptions writes,
		// so the listener sees them as if they had been set on that screen.
		AppUtils.saveStringPrefDefault(TestSupport.context(), AppConstants.userParamsKey + slot, flags);
	}

	static SearchState receive(int slot, String body) {
		// The fixed date 2021-01-02 is what the wallet gets for a body that has no date of its
		// own.
		return SmsListener.checkSkeletons(1, false, true, TestSupport.context(), "BANK" + slot, body, "2021-01-02");
	}

	static ExtendedSmsMessage result(SearchState state, int slot) {
		// items holds one entry per saved format in slot order, so slot n is at index n - 1.
		return (ExtendedSmsMessage) state.items.get(slot - 1);
	}

	@Test
	public void theWalletGetsWhatEachFormatsOptionsSay() {
		save(1, 5, "Paid " + AMOUNT + " balance " + AMOUNT, "2,5", "1,1", 11,
				"<addminus>1</addminus><addminusbalance>2</addminusbalance><msubtype>1</msubtype><ramount>1</ramount>",
				"<addCashAction>1</addCashAction><addRemark>1</addRemark>");
		save(2, 5, "Paid " + AMOUNT + " balance " + AMOUNT, "2,5", "1,1", 11, "", "<addAction>2</addAction><addBalance>2</addBalance>");
		save(3, 4, "Notice (.*)", "99", "0", 0, "", "");
		// count is 1 because one format sent something. Slot 1's options and flags add the minus
		// sign, the rounded mark, cash and the remark to a single add-action intent, which is
		// followed by a balance update of 100.
		assertEquals(1, receive(1, "Paid 5.00 balance 100.00").count);
		List<Intent> sent = walletIntents();
		assertEquals(2, sent.size());
		assertEquals(SmsListener.addActionIntent, sent.get(0).getAction());
		assertEquals(-5.0, sent.get(0).getDoubleExtra("amount", 0), 0);
		assertTrue(sent.get(0).getBooleanExtra("cash", false));
		assertTrue(sent.get(0).getBooleanExtra("rounded", false));
		assertEquals("Paid 5.00 balance 100.00", sent.get(0).getStringExtra("remark"));
		assertEquals("2021-01-02", sent.get(0).getStringExtra("date"));
		assertEquals(SmsListener.updateBalanceIntent, sent.get(1).getAction());
		assertEquals(100.0, sent.get(1).getDoubleExtra("balance", 0), 0);

		// Slot 2's flags set addAction and addBalance to 2, which switches both off: state 0,
		// count 0 and no new intent.
		SearchState off = receive(2, "Paid 5.00 balance 100.00");
		assertEquals(0, result(off, 2).state);
		assertEquals(0, off.count);
		assertEquals(2, walletIntents().size());

		// A message of type 4 reaches the wallet as a remark.
		assertEquals(0, result(receive(3, "Notice office closed"), 3).state);
		assertEquals(SmsListener.addRemarkIntent, walletIntents().get(2).getAction());
		// One intent of each kind was sent, so each of the three counters stands at 1.
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.noaSent, 0));
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.nobSent, 0));
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.norSent, 0));
	}

	@Test
	public void statesTellWhatKeptAMessageFromTheWallet() {
		// Slots 1 and 2 have no wallet account. Slot 1, which has a card group, ends at 44 and
		// slot 2 at 46.
		save(1, 1, "Paid " + AMOUNT + " card (.*)", "2,4", "1,3", 0, "", "");
		save(2, 1, "Paid " + AMOUNT, "2", "1", 0, "", "");
		save(3, 3, "Due " + AMOUNT, "2", "1", 11, "", "");
		save(4, 1, "Paid (.*)", "2", "1", 11, "", "");
		assertEquals(44, result(receive(1, "Paid 5.00 card 1234"), 1).state);
		assertEquals(46, result(receive(2, "Paid 5.00"), 2).state);
		// Slot 3, of message type 3, ends at 80 even though it has account 11. Slot 4's amount
		// group matches the word lots, which cannot be read as a number and gives 10.
		assertEquals(80, result(receive(3, "Due 5.00"), 3).state);
		assertEquals(10, result(receive(4, "Paid lots"), 4).state);
		assertEquals(0, walletIntents().size());
		// An unreadable field is reported to the format server.
		TestSupport.idle();
		// The report's FLAGS field carries the same 10 as the state, followed by the sender.
		assertTrue(server.reports().get(0).startsWith("failure:<FLAGS>10</FLAGS><SENDER>BANK4</SENDER>"));
	}

	@Test
	public void datesTimesAndAmountsAreReadInEachFormat() {
		// Slot 1 reads a day with a month name and a two-digit year, a 12-hour time, and an amount
		// with dot thousands and comma decimals. So 5-Mar-21 at 07:30 PM becomes 2021-03-05 19:30,
		// and 1.234,50 becomes 1234.5.
		save(1, 1, "On " + AppConstants.dayMonthNameYearRegex + " at " + AppConstants.time12hSpaceRegex + " paid "
				+ "(([0-9][0-9\\.' ]{0,12})(\\,\\d{0,3})?)", "1,6,2", "8,3,2", 11, "", "");
		// Slot 2 takes each part of the date from its own group. April becomes 04, and 9:05 is
		// zero-padded to 09:05.
		save(2, 1, "Y " + AppConstants.yearRegex + " M " + AppConstants.monthNameRegex + " D " + AppConstants.dayRegex + " T "
				+ AppConstants.hourRegex + ":" + AppConstants.minuteRegex + " paid " + AMOUNT, "7,8,9,10,11,2", "1,2,1,1,1,1", 11, "", "");
		// Slot 3 reads 2020.12.31 and treats the comma in 1,000.5 as a thousands mark.
		save(3, 1, "On " + AppConstants.yearMonthDayRegex + " paid " + AMOUNT, "1,2", "3,1", 11, "", "");
		receive(1, "On 5-Mar-21 at 07:30 PM paid 1.234,50");
		receive(2, "Y 2021 M April D 5 T 9:05 paid 3");
		receive(3, "On 2020.12.31 paid 1,000.5");
		List<Intent> sent = walletIntents();
		assertEquals("2021-03-05 19:30", sent.get(0).getStringExtra("date"));
		assertEquals(1234.5, sent.get(0).getDoubleExtra("amount", 0), 0);
		assertEquals("2021-04-05 09:05", sent.get(1).getStringExtra("date"));
		assertEquals("2020-12-31", sent.get(2).getStringExtra("date"));
		assertEquals(1000.5, sent.get(2).getDoubleExtra("amount", 0), 0);
	}

	@Test
	public void eachAccountFoundInTheMessagesGetsItsWalletAccount() {
		TestSupport.createFormat();
		// The format that createFormat saved already maps card 1234 to the wallet account Visa
		// 1234.
		assertEquals("Visa 1234", SmsListener.findBestLookup(TestSupport.SENDER, "1234", 1, TestSupport.prefs(), false, false).text);
		String other = "Paid 3.00 at Bar on 06/04/2021 card 5678";
		TestSupport.addSms(TestSupport.SENDER, other);
		// Card 5678 has no wallet account yet, so the message stops at 44. addSms puts it in the
		// inbox, where the account chooser below finds it.
		assertEquals(44, result(SmsListener.checkSkeletons(1, true, true, TestSupport.context(), TestSupport.SENDER, other, ""), 1).state);

		TestSupport.prefs().edit().putString(AppConstants.downloadOnStartKey, "4").commit();
		MainActivity main = MainActivityTest.start();
		MainActivityTest.menu(main, 4, 1);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		SelectAccountsActivity select = Robolectric.buildActivity(SelectAccountsActivity.class, request).setup().get();
		TestSupport.idle();
		// There is one line per card found in the sender's messages: 5678 still unchosen, and 1234
		// with its account name.
		assertEquals(2, select.accountsLayout.getChildCount());
		assertEquals("5678 - Select", ((TextView) select.accountsLayout.getChildAt(0)).getText().toString());
		assertEquals("1234 - Visa 1234", ((TextView) select.accountsLayout.getChildAt(1)).getText().toString());
		select.accountsLayout.getChildAt(0).performClick();
		TestSupport.walletAnswers(select, 1); // Checking, after the "ignore" row
		select.findViewById(R.id.wizard_button_back).performClick(); // confirm
		assertTrue(select.isFinishing());
		// The choice is saved under accountIdKey plus slot 1, an underscore and the card number.
		assertEquals(11, TestSupport.prefs().getLong(AppConstants.accountIdKey + "1_5678", 0));

		SmsListener.checkSkeletons(1, true, true, TestSupport.context(), TestSupport.SENDER, other, "");
		// Checked again, the message now goes to the wallet with account 11.
		assertEquals(11, walletIntents().get(walletIntents().size() - 1).getLongExtra("accountID", 0));
		assertFalse(walletIntents().isEmpty());
	}
}
