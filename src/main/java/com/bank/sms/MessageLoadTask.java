/*
 * Sends a delete request for one message on a background thread. The optional progress dialog is
 * shown before the request and dismissed after it. Show and dismiss failures are swallowed.
 */
package com.bank.sms;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.List;

public class MessageLoadTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;
	private ProgressDialog dialog;
	private String text = "";
	private List items = null;
	private long messageId = 0;
	private int position;

	public MessageLoadTask(MainActivity mainActivity, ProgressDialog dialog, int position, long messageId) {
		this.activity = mainActivity;
		this.dialog = dialog;
		this.position = position;
		this.messageId = messageId;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The response string is kept in text, and the position is passed through with the
		// messageId.
		text = AppUtils.sendDeleteRequest(activity, 3, messageId, position);
		return null;
	}

	@Override
	protected void onPostExecute(Void param) {
		dismissDialog(param);
	}

	/**
	 * Skips a null dialog.
	 */
	public void dismissDialog(Void param) {
		if (this.dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e1) {
			}
		}
	}

}
