// Stand-in for the analytics library's page tracker, which no package registry serves. It keeps
// the session's account and the pages tracked in memory and sends nothing anywhere.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String accountId;
	private final List<String> pages = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	/**
	 * Pages are only kept in memory, unlike the library's tracker, which queues page views to send
	 * to Google Analytics.
	 */
	public synchronized void trackPageView(String page) {
		if (accountId != null)
			pages.add(page);
	}

	/** The pages tracked since the session started, oldest first. */
	public synchronized List<String> getTrackedPages() {
		return new ArrayList<String>(pages);
	}
}
