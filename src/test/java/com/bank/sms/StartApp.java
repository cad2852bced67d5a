package com.bank.sms;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bank.sms.stubs.FormatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start under Robolectric (README): the format server stand-in with the formats of
 * stubs/data, the SMS inbox stand-in, then MainActivity, which downloads the formats on start.
 * Writes target/main-screen.png and prints the list's rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestSupport.reset();
		File dir = new File("target/start");
		dir.mkdirs();
		File store = new File(dir, "store.xml");
		// The server writes every newly received format back to its store file, so it gets a copy
		// under target and stubs/data/formats.xml stays the same between runs.
		Files.copy(new File("stubs/data/formats.xml").toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING);
		FormatServer server = new FormatServer(0, store, new File("stubs/data/icons"));
		server.start();
		TestSupport.prefs().edit().putString(AppUtils.serverKey, server.address()).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Work posted to the main thread during start-up runs here, before the screen is read.
		TestSupport.idle();

		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for each index, so rows below
			// the screen are printed too.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("row " + i + ": " + text(row, R.id.fi_name) + " | " + text(row, R.id.body) + " | "
					+ text(row, R.id.errors));
		}
		System.out.println("screen picture: target/main-screen.png");
		server.stop();
		// The server is stopped before the check, so its port is released even when the count
		// falls short.
		assertTrue(list.getAdapter().getCount() >= 6);
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden fields print as empty, and newlines become '/' so each row stays on one printed
		// line.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString().replace('\n', '/') : "";
	}
}
