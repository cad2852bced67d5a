package com.bank.sms;

import android.graphics.drawable.Drawable;

/**
 * One action of an ActionPopupMenu: the id handed to its listener, a title and an icon. An enabled
 * entry is a toggle that keeps the menu open when tapped; plain actions close it.
 */
public class ImageEntry {
	public int id;
	public String title;
	public Drawable icon;
	private boolean enabled = false;

	public ImageEntry(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
