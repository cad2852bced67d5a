/*
 * Keeps the split preview in step with the seek bar. Every progress change, whether by the user or
 * by code, updates it, so the start and end of a drag need no work.
 */
package com.bank.sms;

import android.widget.SeekBar;

class AddNewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AddNewActivity activity;

	AddNewSeekBarListener(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each move shows the split point of the word, as a percent of its length.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.updateSeekPreview(progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
