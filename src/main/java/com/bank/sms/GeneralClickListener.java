/*
 * When the preference is clicked, builds two progress dialogs and hands both to an
 * SmsInboxImportTask, which runs the SMS inbox import.
 */
package com.bank.sms;

import android.app.ProgressDialog;
import android.preference.Preference;

class GeneralClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesGeneral preferences;

	GeneralClickListener(PreferencesGeneral preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ProgressDialog dialog = new ProgressDialog(preferences);
		dialog.setMessage(preferences.getText(R.string.updating_data));
		dialog.setCanceledOnTouchOutside(false);

		// A second dialog with the same message uses the horizontal bar style, while the first
		// keeps the default style.
		ProgressDialog progressDialog = new ProgressDialog(preferences);
		progressDialog.setMessage(preferences.getText(R.string.updating_data));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		SmsInboxImportTask am = new SmsInboxImportTask(preferences, dialog, progressDialog);
		am.execute();
		// Returning true marks the click as handled.
		return true;
	}

}
