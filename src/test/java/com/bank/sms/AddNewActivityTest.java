package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
}
