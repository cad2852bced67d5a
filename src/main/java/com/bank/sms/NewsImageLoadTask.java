package com.bank.sms;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class NewsImageLoadTask extends AsyncTask<String, Void, String> {
	final MainActivity activity;
	private int position = 0;
	private long newsId = 0;
	ImageView imageView;

	public NewsImageLoadTask(MainActivity activity, ImageView imageView, int position, long newsId)
	{
		super();

		this.activity = activity;
		this.position = position;
		this.newsId = newsId;
		this.imageView = imageView;
	}

	@Override
	protected String doInBackground(String... urls)
	{
		// urls[0] is the id text used in the file name and urls[1] is the address, so execute must
		// receive both.
		String imgUrl = urls[1];

		String newsIdText = urls[0];
		try {
			URL url = new URL(imgUrl);
			// This connection is only connected; the bytes are read through a separate stream from
			// url.openStream.
			URLConnection conection = url.openConnection();
			conection.connect();

			String filePath = activity.getFilesDir() + "/news" + newsIdText + ".jpg";
			// Copies in 1 KB chunks until read returns -1; try-with-resources closes both streams,
			// even on error.
			try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
					OutputStream output = new FileOutputStream(filePath)) {
				byte data[] = new byte[1024];

				int count = input.read(data);
				while (count != -1) {
					output.write(data, 0, count);
					count = input.read(data);
				}

				output.flush();
			}

			return newsIdText;
		}
		catch (Exception ex) {
			// Any failure returns the empty string, which applyImage treats as nothing to show.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String newsIdText) {
		super.onPostExecute(newsIdText);

		applyImage(newsIdText);
	}

	protected void applyImage(String newsIdText) {
		if (!newsIdText.equals("")) {
			String filePath = activity.getFilesDir().toString() + "/news" + newsIdText + ".jpg";
			if (imageView != null) {
				SmsRule newsItem = (SmsRule) imageView.getTag();
				// The view may now show a different item, so the image is set only if its tag's
				// globalId equals this task's newsId.
				if ((newsItem != null) && (newsItem.globalId == this.newsId)) {
					imageView.setImageDrawable(Drawable.createFromPath(filePath));
				}
			}
		}
	}
}
