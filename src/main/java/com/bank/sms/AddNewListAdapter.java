package com.bank.sms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class AddNewListAdapter extends BaseAdapter {
	final AddNewActivity activity;
	private final LayoutInflater inflater;

	AddNewListAdapter (AddNewActivity activity) {
		super();
		
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public int getCount()
	{
		// A null formats list counts as empty, so the list shows no rows until formats is filled.
		return activity.formats == null ? 0 : activity.formats.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is never reused, so each call inflates a new row; with a null inflater the
		// method returns null.
		View view = null;
		
		if (this.inflater != null) {

			boolean isRtl = AppUtils.isRightToLeft(activity);
			int itemLayout = isRtl ? R.layout.original_sms_item : R.layout.original_sms_item;
			view = this.inflater.inflate(itemLayout, parent, false);
		
			LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.sms_linearlayout);
		
			// Assumes every element of formats is an SmsRule; the position is passed to
			// drawMessage as the item id, with no accounts list.
			SmsRule msg = (SmsRule) activity.formats.get(position);
		
			activity.drawMessage(view, msg.addressText, msg.original, position, null);
		}

		return view;
	}
}
