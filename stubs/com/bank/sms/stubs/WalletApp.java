// Stand-in for the wallet app, the host these machines lack. It holds the lists its COMBO_BOX
// chooser offers and answers a chooser request as the wallet would, with the extras the app reads
// (selectedID, selectedValue; for accounts currency, currencyName and accountType; for languages
// languageCode). What the app hands the wallet itself is a broadcast Intent, read back from the
// Android framework.
package com.bank.sms.stubs;

import android.content.Intent;

public class WalletApp {
	/** Accounts: id, name, currency id, currency name, account type (2 bank, 3 credit card, 6 e-wallet). */
	static final Object accounts[][] = { { 11L, "Checking", 1L, "USD", (short) 2 }, { 12L, "Visa 1234", 1L, "USD", (short) 3 },
			{ 13L, "Savings", 2L, "EUR", (short) 2 } };
	static final String currencies[] = { "USD", "EUR", "GBP" };
	static final String sources[] = { "Bank", "Credit card company", "E-wallet", "Store", "Private person" };
	static final String languages[][] = { { "English", "en" }, { "Hebrew", "he" }, { "Spanish", "es" } };

	/**
	 * The chooser's answer when the user picks the row. A request with "textBefore" shows that
	 * entry first, with id "idBefore".
	 */
	public static Intent answer(Intent request, int row) {
		Intent data = new Intent();
		int type = request.getIntExtra("comboBoxType", 0);
		if (request.hasExtra("textBefore") && (row-- == 0)) {
			data.putExtra("selectedID", (long) request.getIntExtra("idBefore", 0));
			data.putExtra("selectedValue", request.getCharSequenceExtra("textBefore").toString());
		} else if (type == 1001) {
			data.putExtra("selectedID", (Long) accounts[row][0]);
			data.putExtra("selectedValue", (String) accounts[row][1]);
			data.putExtra("currency", (Long) accounts[row][2]);
			data.putExtra("currencyName", (String) accounts[row][3]);
			data.putExtra("accountType", (Short) accounts[row][4]);
		} else if (type == 1005) {
			data.putExtra("selectedID", (long) row + 1);
			data.putExtra("selectedValue", currencies[row]);
		} else if (type == 1108) {
			data.putExtra("selectedID", (long) row + 1);
			data.putExtra("selectedValue", sources[row]);
		} else {
			data.putExtra("selectedID", (long) row + 1);
			data.putExtra("selectedValue", languages[row][0]);
			data.putExtra("languageCode", languages[row][1]);
		}
		return data;
	}
}
