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
		return shadowOf((Application) TestSupport.context()).getBroadcastIntents();
	}

	/** Simulates the SMS from the settings screen and returns the result page's lines. */
	static LinearLayout simulate(String sender, String body) {
		PreferencesGeneral settings = Robolectric.buildActivity(PreferencesGeneral.class).setup().get();
		android.preference.Preference simulate = FormatServerCallsTest.preference(settings, "Simulate SMS");
		simulate.getOnPreferenceClickListener().onPreferenceClick(simulate);
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		AddNewActivity wizard = Robolectric.buildActivity(AddNewActivity.class, intent).setup().get();
		TestSupport.next(wizard);
		TestSupport.next(wizard);
		TestSupport.selectMessage(wizard, TestSupport.SMS);
		TestSupport.next(wizard);
		assertEquals(5, wizard.page);
		LinearLayout lines = (LinearLayout) wizard.findViewById(R.id.main_linearlayout_empty);
		((EditText) lines.getChildAt(1)).setText(sender);
		((EditText) lines.getChildAt(2)).setText(body);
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
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.write(0x00); // protocol
		out.write(0x00); // 7-bit alphabet
		byte stamp[] = { 0x12, 0x40, 0x50, 0x21, 0x03, 0x00, 0x00 };
		out.write(stamp, 0, stamp.length);
		out.write(body.length());
		byte packed[] = new byte[(body.length() * 7 + 7) / 8];
		for (int i = 0; i < body.length(); i++) {
			int bit = i * 7;
			packed[bit / 8] |= (byte) (body.charAt(i) << (bit % 8));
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
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { pdu("5551234", "Paid 3.10 at Bakery") });
		sms.putExtra("format", "3gpp");
		assertEquals(SmsListener.class.getName(),
				TestSupport.context().getPackageManager().queryBroadcastReceivers(sms, 0).get(0).activityInfo.name);
		TestSupport.context().sendBroadcast(sms);
		TestSupport.idle();
		Intent sent = walletIntents().get(walletIntents().size() - 1);
		assertEquals(3.10, sent.getDoubleExtra("amount", 0), 0.001);
		assertEquals("Bakery", sent.getStringExtra("shop"));
		assertEquals("5551234", AppConstants.lastSender);
	}
}
