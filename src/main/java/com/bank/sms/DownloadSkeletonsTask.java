package com.bank.sms;

import android.os.AsyncTask;

/**
 * Fetches the formats the download setting (AppConstants.viewMode) asks for and adds the ones the
 * app lacks to the main list.
 */
class DownloadSkeletonsTask extends AsyncTask<Void, Void, Integer> {
	final MainActivity activity;

	DownloadSkeletonsTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String text = AppUtils.userRequestFromServer(AppConstants.viewMode, activity);
		return AppUtils.saveServerSkeletons(activity, AppUtils.parseSkeletonsXml(activity, text));
	}

	@Override
	protected void onPostExecute(Integer added) {
		if (added > 0) {
			activity.loadItems();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
