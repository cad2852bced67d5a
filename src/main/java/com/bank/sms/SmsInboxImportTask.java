package com.bank.sms;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * "Restore deleted formats": asks the format server which of the formats deleted from the main
 * list it still counts as good, and puts those back in use.
 */
class SmsInboxImportTask extends AsyncTask<Void, Void, Integer> {
	final PreferencesGeneral preferences;
	private final ProgressDialog waitDialog;
	private final ProgressDialog progressDialog;

	SmsInboxImportTask(PreferencesGeneral preferences, ProgressDialog waitDialog, ProgressDialog progressDialog) {
		this.preferences = preferences;
		this.waitDialog = waitDialog;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		waitDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preferences);
		StringBuilder ids = new StringBuilder();
		for (int slot = 1; slot <= AppConstants.pageSize; slot++)
			if ((prefs.getInt(AppConstants.statusKey + slot, 0) < 0) && (prefs.getLong(AppConstants.idKey + slot, 0) > 0))
				ids.append(prefs.getLong(AppConstants.idKey + slot, 0)).append(',');
		if (ids.length() == 0)
			return 0;
		String good = "," + AppUtils.getElementValue("IDS", AppUtils.serverCall(preferences, "restore", "<IDS>" + ids + "</IDS>"), 0) + ",";
		int restored = 0;
		for (int slot = 1; slot <= AppConstants.pageSize; slot++)
			if ((prefs.getInt(AppConstants.statusKey + slot, 0) < 0) && good.contains("," + prefs.getLong(AppConstants.idKey + slot, 0) + ",")) {
				prefs.edit().putInt(AppConstants.statusKey + slot, 1).commit();
				restored++;
			}
		return restored;
	}

	@Override
	protected void onPostExecute(Integer restored) {
		waitDialog.dismiss();
		progressDialog.dismiss();
		Toast.makeText(preferences, "+" + restored, Toast.LENGTH_SHORT).show();
	}
}
