package com.bank.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The format server's icons for a source name (extra "name"). A tap returns the icon's title and
 * URL as "iconTitle" and "iconURL".
 */
public class SelectIconActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView listView;
	ArrayList<TextPair> icons = new ArrayList<TextPair>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initialize(this, getBaseContext());
		AppUtils.trackPage("SelectIconActivity.onCreate");
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		new IconListTask(this, getIntent().getStringExtra("name")).execute();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("iconTitle", icons.get(position).getSecond());
		data.putExtra("iconURL", icons.get(position).getFirst());
		setResult(RESULT_OK, data);
		finish();
	}

	/** Reads the server's <ICON><URL>..</URL><TITLE>..</TITLE></ICON> list into the rows. */
	static class IconListTask extends AsyncTask<Void, Void, ArrayList<TextPair>> {
		final SelectIconActivity activity;
		final String name;

		IconListTask(SelectIconActivity activity, String name) {
			this.activity = activity;
			this.name = name == null ? "" : name;
		}

		@Override
		protected ArrayList<TextPair> doInBackground(Void... params) {
			ArrayList<TextPair> icons = new ArrayList<TextPair>();
			try {
				String text = AppUtils.serverCall(activity, "icons?name=" + URLEncoder.encode(name, "UTF-8"), null);
				for (int from = text.indexOf("<ICON>"); from >= 0; from = text.indexOf("<ICON>", from + 1)) {
					TextPair icon = new TextPair();
					icon.setFirst(AppUtils.getElementValue("URL", text, from));
					icon.setSecond(AppUtils.getElementValue("TITLE", text, from));
					icons.add(icon);
				}
			} catch (Exception ex) {
				AppUtils.logError("SelectIconActivity", ex.toString());
			}
			return icons;
		}

		@Override
		protected void onPostExecute(ArrayList<TextPair> result) {
			activity.icons = result;
			activity.listView.setAdapter(new ItemListAdapter(activity, result));
		}
	}
}
