package com.bank.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

/**
 * Sends a format just saved in its slot to the format server and keeps the id the server gives as
 * its globalId; then closes the wizard with RESULT_OK. The format stays saved when the send fails.
 */
class SendSkeletonTask extends AsyncTask<Void, Void, Long> {
	final AddNewActivity activity;
	private final ProgressDialog progressDialog;
	private final FormFields fields;
	private final String name;
	private final String sender;
	private final long slot;

	SendSkeletonTask(AddNewActivity activity, ProgressDialog progressDialog, FormFields fields, String name, String sender,
			long slot) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.fields = fields;
		this.name = name;
		this.sender = sender;
		this.slot = slot;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Long doInBackground(Void... params) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SmsRule rule = AppUtils.loadSkeleton(prefs, slot);
		AppUtils.logInfo("SendSkeletonTask", name + " from " + sender + ": " + fields.account);
		long id = AppUtils.parseInt(AppUtils.serverCall(activity, "skeleton", AppUtils.skeletonXml(rule)), 0);
		if (id > 0)
			prefs.edit().putLong(AppConstants.idKey + slot, id).commit();
		return id;
	}

	@Override
	protected void onPostExecute(Long id) {
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
