/*
 * Builds a popup of rows, each an icon beside a title, inside one LinearLayout. Every addAction
 * call creates a row whose click listener carries the row's position and the action's id;
 * getAction returns the entry for that position. The caller sets itemSelectListener to be told of
 * choices, and dismissing is reset on each show.
 */
package com.bank.sms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list of icon and title rows. Tapping a row runs an ItemClickListener with the row and
 * the action's id, which tells itemSelectListener.
 */
public class ActionPopupMenu {
	/**
	 * Set through setItemSelectListener; null until then.
	 */
	ItemClickCallback itemSelectListener;
	/**
	 * Cleared by showAtView each time the popup opens.
	 */
	boolean dismissing = false;
	final LinearLayout rowsLayout;
	private final ArrayList<ImageEntry> actions = new ArrayList<ImageEntry>();
	private final PopupWindow popup;
	private final Context context;

	/** orientation is LinearLayout's: 0 horizontal, 1 vertical rows. */
	public ActionPopupMenu(Context context, int orientation) {
		this.context = context;
		rowsLayout = new LinearLayout(context);
		rowsLayout.setOrientation(orientation);
		rowsLayout.setBackgroundColor(Color.WHITE);
		// The last argument makes the popup focusable, so it takes key events such as back while
		// open.
		popup = new PopupWindow(rowsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background set and outside touch enabled, a tap outside the popup closes it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	public void addAction(ImageEntry action) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is in pixels, so rows look smaller on denser screens.
		row.setPadding(16, 12, 24, 12);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(action.icon);
		TextView title = new TextView(context);
		title.setText(action.title);
		title.setTextColor(Color.BLACK);
		title.setPadding(16, 0, 0, 0);
		AppUtils.applyFontToTextView(title);
		row.addView(icon);
		row.addView(title);
		// actions.size() is read before the entry is added, so it is the new row's position: the
		// third action added gets 2, and getAction(2) returns it.
		row.setOnClickListener(new ItemClickListener(this, actions.size(), action.id));
		actions.add(action);
		rowsLayout.addView(row);
	}

	public ImageEntry getAction(int row) {
		return actions.get(row);
	}

	public void setItemSelectListener(ItemClickCallback listener) {
		itemSelectListener = listener;
	}

	/** 5 fades the popup in and out as a dialog does; other types show it without animation. */
	public void setAnimationType(int type) {
		// Any type other than 5 sets style 0, which shows and hides the popup with no animation.
		popup.setAnimationStyle(type == 5 ? android.R.style.Animation_Dialog : 0);
	}

	public void showAtView(View anchor) {
		dismissing = false;
		// Opens below the anchor view, shifted to fit the screen when needed.
		popup.showAsDropDown(anchor);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
