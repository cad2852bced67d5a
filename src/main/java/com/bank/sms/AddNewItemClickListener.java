/*
 * Handles a tap on a page 3 list row. Launch sources 3 and 5 list saved formats, indexed by
 * position in activity.formats; the other sources list messages whose row views carry an
 * SmsDetail.
 */
package com.bank.sms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class AddNewItemClickListener implements AdapterView.OnItemClickListener {
	final AddNewActivity activity;

	AddNewItemClickListener(AddNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Selects the tapped row of page 3. An inbox row gives its body and sender; a format row of
	 * launch sources 3 and 5 loads that format, so its marks come along. The row is then drawn in
	 * yellow.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ((activity.launchSource == 3) || (activity.launchSource == 5)) {
			// position indexes activity.formats directly, so the list must show the formats in
			// that order.
			activity.loadSmsFormat((SmsRule) activity.formats.get(position), true);
		} else {
			SmsDetail detail = (SmsDetail) view.getTag();
			activity.smsBody = detail.name;
			activity.smsSender = detail.value;
		}
		// The chosen row's id is stored, and the adapter is told its data changed so every row
		// redraws against the new selection.
		activity.noneId = id;
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
