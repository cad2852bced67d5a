package com.bank.sms;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class SmsLoadTask extends AsyncTask<Void, Void, Void> {
	final AddNewActivity activity;
	private ProgressDialog progressDialog;
	private ProgressDialog secondaryDialog;
	private String query = "";
	private int mode = 5;

	public SmsLoadTask(AddNewActivity activity, int mode, ProgressDialog progressDialog, ProgressDialog secondaryDialog) {
		super();

		this.activity = activity;
		this.progressDialog = progressDialog;
		this.secondaryDialog = secondaryDialog;
		this.mode = mode;
	}

	public Void loadMessages(Void...args) {
		query = AppUtils.userRequestFromServer(mode, this.activity);

		// Modes 7 and 9 are parsed as skeleton XML; every other mode is parsed as a message list,
		// keeping only its messages.
		if ((mode != 7) && (mode != 9)) {
			// Runs on the worker thread and writes activity.formats directly; finishLoad reads it
			// back on the UI thread.
			LoadResult result = AppUtils.parseHwMessageList(activity, query);
			activity.formats = result.messages;
		}
		else {
			activity.formats = AppUtils.parseSkeletonsXml(activity, query);
		}



		return null;
	}

	public void finishLoad(Void v) {
		if (progressDialog != null) progressDialog.dismiss();
		if (secondaryDialog != null) secondaryDialog.dismiss();

		// A null or empty result only closes the dialogs and leaves the page unchanged.
		if (activity.formats != null) {

			if ((activity.formats != null) && (activity.formats.size() > 0)) {
				// Mode 5 loads the first rule into the form, clears accountRequired and goes to
				// page 5 when opType is 2, else page 4. Mode 7 goes to page 3, and other modes
				// such as 9 stay on the current page.
				if (mode == 5) {
					SmsRule msg = (SmsRule) activity.formats.get(0);
					// A null first element returns early, after the dialogs have already been
					// dismissed.
					if (msg == null) return;
					activity.loadSmsFormat(msg, true);
					activity.accountRequired = false;
					if (activity.opType == 2) {
						activity.page = 5;
					}
					else {
						activity.page = 4;
					}

					activity.showPage();
				} else if (mode == 7) {
					activity.page = 3;
					activity.showPage();
				}
			}
		}
	}

	@Override
	protected Void doInBackground(Void... args) {
		return loadMessages(args);
	}

	@Override
	protected void onPostExecute(Void v) {
		finishLoad(v);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) progressDialog.show();
	}
}
