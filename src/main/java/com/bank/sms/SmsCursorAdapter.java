package com.bank.sms;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.util.ArrayList;

class SmsCursorAdapter extends CursorAdapter {
	final AddNewActivity activity;	
    private final LayoutInflater inflater;
    private ArrayList accounts = null;

    public SmsCursorAdapter(AddNewActivity activity, Context context, Cursor cursor) {
        // The true flag asks CursorAdapter to requery automatically when the underlying data
        // changes.
        super(context, cursor, true);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        try {
        	 // If loading fails, accounts stays null and every row is drawn with a null list.
        	 accounts = AppUtils.loadAllSkeletons(this.activity);
        }
        catch (Exception ex) {
        	AppUtils.logError("AddNewActivity.SMSAdapter", ex.toString());
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	String address = "";
		String body = "";
		long id = 0;

		if (cursor != null) {
			// The _id lookup sits outside any try, so a cursor without that column throws here,
			// unlike address and body.
			id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

			try {
				address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
			} catch (Exception ex) {
				// A missing column or read error leaves the text empty instead of failing the row.
				address = "";
			}

			try {
				body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
			} catch (Exception ex) {
				body = "";
			}
		}

		activity.drawMessage(view, address, body, id, this.accounts);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	View view = null;
        if (this.inflater != null) {
        	boolean isRtl = AppUtils.isRightToLeft(context);
            int itemLayout = isRtl ? R.layout.original_sms_item : R.layout.original_sms_item;
            view = this.inflater.inflate(itemLayout, parent, false);
        }
        return view;
    }
}
