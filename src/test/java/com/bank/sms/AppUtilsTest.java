/*
 * Checks AppUtils' string helpers without a running screen: the tag-style option strings, the
 * comma lists and the character tests. It then checks a round trip of a rule through skeletonXml
 * and parseSkeletonsXml.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Test
	public void optionsAndListsKeepEachElementOnce() {
		String options = AppUtils.setElementInt(AppConstants.addMinusKey, "", 1);
		options = AppUtils.setElementInt(AppConstants.addMinusBalanceKey, options, 2);
		// Setting addminus a second time replaces its value in place instead of adding another
		// tag, so the string keeps the order in which the keys were first set.
		options = AppUtils.setElementInt(AppConstants.addMinusKey, options, 2);
		assertEquals("<addminus>2</addminus><addminusbalance>2</addminusbalance>", options);
		assertEquals(-1, AppUtils.getElementInt(AppConstants.mSubtypeKey, options, -1));
		assertEquals(-1, AppUtils.getElementInt(AppConstants.mSubtypeKey, null, -1));
		// Index 0 picks the first of two repeated N elements and returns its inner markup as it
		// stands, without parsing it.
		assertEquals("<T>a</T>", AppUtils.getElementValue("N", "<N><T>a</T></N><N><T>b</T></N>", 0));

		assertEquals(2, AppUtils.indexOfItem("2,3,4", "4"));
		// Items are matched whole, so 4 is not found inside 14.
		assertEquals(-1, AppUtils.indexOfItem("2,3,14", "4"));
		assertEquals("3", AppUtils.listContainsItem("1,0,3", 2).second);
		assertEquals("", AppUtils.listContainsItem("1,0,3", -1).second);
		assertTrue(AppUtils.isDigits("0123"));
		assertFalse(AppUtils.isDigits(""));
		assertFalse(AppUtils.hasNoSpace("two\nlines"));
	}

	@Test
	public void serverFormatsSurviveTheirOwnMarkup() {
		SmsRule rule = new SmsRule();
		rule.template = "Paid (.*) <b>&";
		rule.original = "Paid 5\nat <Shop>";
		rule.wrongReason = "<NLIST><N><T>Paid</T></N></NLIST>";
		rule.extraParams = "<addminus>1</addminus>";
		// Two rules are joined and the one at index 1 is read back. Parsing must find where the
		// first rule ends even though its fields hold newlines, angle brackets and an ampersand.
		SmsRule back = AppUtils.parseSkeletonsXml(null, AppUtils.skeletonXml(rule) + AppUtils.skeletonXml(rule)).get(1);
		assertEquals(rule.template, back.template);
		assertEquals(rule.original, back.original);
		assertEquals(rule.wrongReason, back.wrongReason);
		assertEquals(1, AppUtils.getElementInt(AppConstants.addMinusKey, back.extraParams, 0));
	}
}
