/*
 * Runs the download off the main thread. The server call, parsing and saving happen in
 * doInBackground, while the dialogs and a final toast with the number added are handled on the UI
 * thread.
 */
package com.bank.sms;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * "Fetch skeletons": fetches the formats whose server ids the typed value lists ("12,15") and
 * saves the ones the app lacks. The spinner shows while fetching, the bar while saving.
 */
class UpdateTask extends AsyncTask<Void, Integer, Integer> {
	final PreferencesGeneral preferences;
	private final String value;
	private final ProgressDialog waitDialog;
	private final ProgressDialog progressDialog;

	UpdateTask(PreferencesGeneral preferences, String value, ProgressDialog waitDialog, ProgressDialog progressDialog) {
		this.preferences = preferences;
		this.value = value == null ? "" : value;
		this.waitDialog = waitDialog;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		waitDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String text = "";
		try {
			// The id list is URL-encoded, so its commas travel as %2C; a failed call is only
			// logged and leaves text empty for the parser.
			text = AppUtils.serverCall(preferences, "formats?ids=" + URLEncoder.encode(value, "UTF-8"), null);
		} catch (Exception ex) {
			AppUtils.logError("UpdateTask", ex.toString());
		}
		ArrayList<SmsRule> rules = AppUtils.parseSkeletonsXml(preferences, text);
		// Reporting the parsed count swaps the spinner for the bar and sizes the bar before saving
		// starts.
		publishProgress(rules.size());
		return AppUtils.saveServerSkeletons(preferences, rules);
	}

	@Override
	protected void onProgressUpdate(Integer... count) {
		waitDialog.dismiss();
		progressDialog.setMax(count[0]);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Integer added) {
		// Both dialogs are dismissed whichever one is still showing.
		waitDialog.dismiss();
		progressDialog.dismiss();
		Toast.makeText(preferences, "+" + added, Toast.LENGTH_SHORT).show();
	}
}
