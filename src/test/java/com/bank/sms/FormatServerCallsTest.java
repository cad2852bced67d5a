/*
 * Runs the app against a local FormatServer stub that serves files from a temporary folder, and
 * checks each path that talks to it: the download on start, the wizard's server sources, delete
 * reports and restore, the developer fetch, icon loading and the behaviour with the server down.
 * Before each test, setUp creates one format through the wizard, which the server stores. It then
 * clears the preferences back to the server address alone, so every test starts as a second user
 * who has not saved that format.
 */
package com.bank.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.bank.sms.stubs.FormatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FormatServerCallsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own stub with its own
	 * formats and reports.
	 */
	FormatServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer(folder.getRoot());
		// Sent while the server runs, which is why formatCount is already 1 when a test begins.
		TestSupport.createFormat();
		// A fresh install that knows only the server.
		TestSupport.prefs().edit().clear().putString(AppUtils.serverKey, server.address()).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the background work the screen started while being set up, so items already
		// holds any downloaded format when a test reads it.
		TestSupport.idle();
		return main;
	}

	/**
	 * Looks only at the top-level rows of the screen and fails with the missing title as the
	 * message.
	 */
	static Preference preference(PreferencesGeneral screen, String title) {
		PreferenceScreen root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getPreferenceCount(); i++)
			if (title.equals(String.valueOf(root.getPreference(i).getTitle())))
				return root.getPreference(i);
		throw new AssertionError(title);
	}

	@Test
	public void aFormatSentByOneUserIsDownloadedByAnotherOnStart() {
		assertEquals(1, server.formatCount());
		MainActivity main = startMain();
		// Four rows are the fixed new-format entries, so the downloaded format is the fifth, at
		// index 4, and carries the server's global id 1.
		assertEquals(5, main.items.size());
		assertEquals("My Bank", main.items.get(4).category);
		assertEquals(1, main.items.get(4).globalId);
		assertTrue(TestSupport.SMS.matches(main.items.get(4).template));

		// Started again, it keeps one copy; with "don't download" it asks nothing.
		startMain();
		assertEquals(1, AppUtils.loadAllSkeletons(TestSupport.context()).size());
		TestSupport.prefs().edit().clear().putString(AppUtils.serverKey, server.address())
				.putString(AppConstants.downloadOnStartKey, "4").commit();
		// Clearing the preferences also drops the saved format, whose fields live under per-slot
		// preference keys. With download set to 4, the list falls back to the four fixed entries.
		assertEquals(4, startMain().items.size());
	}

	@Test
	public void wizardSourcesLoadTheServersFormats() {
		AddNewActivity fromServer = TestSupport.wizard(1, 2).get();
		TestSupport.idle();
		assertEquals(4, fromServer.page);
		assertEquals(TestSupport.SMS, fromServer.smsBody);
		assertEquals(TestSupport.wizard(2, 2).get().page, 5);

		// Sources 3 and 5 both list the server's one format on page 3. Tapping it copies its
		// category into the name field, and Next moves on to page 4.
		for (int source : new int[] { 3, 5 }) {
			TestSupport.prefs().edit().clear().putString(AppUtils.serverKey, server.address()).commit();
			if (source == 5) // similar: formats from the senders of the user's own formats
				AppUtils.saveSkeleton(TestSupport.context(), 1, 0, 1, 1, "en", 1, "Mine", TestSupport.SENDER, "x", "",
						"", "", 0, "", 0, "", "", "", "", 0, "", "");
			AddNewActivity log = TestSupport.wizard(1, source).get();
			TestSupport.idle();
			if (source == 5) {
				// Source 5 starts two steps before its list, so two Next taps bring it to page 3.
				TestSupport.next(log);
				TestSupport.next(log);
			}
			assertEquals(3, log.page);
			ListView list = (ListView) log.findViewById(R.id.wizard_listview);
			assertEquals(1, list.getAdapter().getCount());
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			assertEquals("My Bank", log.nameEdit.getText().toString());
			TestSupport.next(log);
			assertEquals(4, log.page);
		}
	}

	@Test
	public void deletionIsReportedAndRestoreBringsBackWhatTheServerStillCountsAsGood() {
		MainActivity main = startMain();
		// Dialog choice 2 reaches the server as REASON 3 for global id 1. The follow-up question
		// is answered with -1.
		MainActivityTest.delete(main, 2); // irrelevant data
		TestSupport.answer(-1);
		assertEquals(4, main.items.size());
		assertTrue(server.reports().get(0), server.reports().get(0).contains("<ID>1</ID><REASON>3</REASON>"));

		PreferencesGeneral settings = Robolectric.buildActivity(PreferencesGeneral.class).setup().get();
		Preference restore = preference(settings, "Restore deleted formats");
		restore.getOnPreferenceClickListener().onPreferenceClick(restore);
		TestSupport.idle();
		// The server still counts the format as good, so restore sets the status of slot 1 back to
		// 1.
		assertEquals(1, TestSupport.prefs().getInt(AppConstants.statusKey + 1, 0));

		// Wrong data makes the server drop it: nothing comes back.
		main = startMain();
		MainActivityTest.delete(main, 0);
		TestSupport.answer(0);
		restore.getOnPreferenceClickListener().onPreferenceClick(restore);
		TestSupport.idle();
		// After a delete with choice 0, the server no longer offers the format. Restore leaves the
		// status at -102, and a fresh start downloads nothing.
		assertEquals(-102, TestSupport.prefs().getInt(AppConstants.statusKey + 1, 0));
		TestSupport.prefs().edit().clear().putString(AppUtils.serverKey, server.address()).commit();
		assertEquals(4, startMain().items.size());
	}

	@Test
	public void fetchSkeletonsSavesTheFormatsTheValueNames() {
		// Download on start is off, so only the Fetch row can fill the store. Dev mode is needed
		// for that row to be listed.
		TestSupport.prefs().edit().putString(AppConstants.downloadOnStartKey, "4").putBoolean("dev", true).commit();
		PreferencesGeneral settings = Robolectric.buildActivity(PreferencesGeneral.class).setup().get();
		EditTextPreference fetch = (EditTextPreference) preference(settings, "Fetch skeletons");
		// Value 2 brings no format from this server, while value 1 brings the stored one, which is
		// read back with its category.
		fetch.getOnPreferenceChangeListener().onPreferenceChange(fetch, "2");
		TestSupport.idle();
		assertEquals(0, AppUtils.loadAllSkeletons(TestSupport.context()).size());
		fetch.getOnPreferenceChangeListener().onPreferenceChange(fetch, "1");
		TestSupport.idle();
		assertEquals("My Bank", AppUtils.loadAllSkeletons(TestSupport.context()).get(0).category);
	}

	@Test
	public void theMainListShowsAFormatsIconFromTheServer() {
		TestSupport.prefs().edit().putString(AppConstants.downloadOnStartKey, "4").commit();
		// Slot 1 gets global id 5 and an icon URL on the stub. Drawing row 4 downloads the icon to
		// a file named after the global id, not after the slot.
		AppUtils.saveSkeleton(TestSupport.context(), 1, 5, 1, 1, "en", 1, "My Bank", TestSupport.SENDER, "x", "", "",
				"", 0, "", 0, "", "http://" + server.address() + "/icon/mybank.png", "mybank", "", 0, "", "");
		MainActivity main = startMain();
		ListView list = (ListView) main.findViewById(R.id.main_listview);
		list.getAdapter().getView(4, null, list);
		TestSupport.idle();
		assertTrue(new File(main.getFilesDir(), "news5.jpg").exists());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLargeIconIsSampledDownAndItsFilesAreClosed() throws Exception {
		ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "png",
				new File(folder.getRoot(), "icons/mybank.png"));
		SelectIconActivity icons = Robolectric.buildActivity(SelectIconActivity.class,
				new Intent().putExtra("name", "My Bank")).setup().get();
		TestSupport.idle();
		ImageLoader loader = ((ItemListAdapter) icons.listView.getAdapter()).imageLoader;
		String url = icons.icons.get(0).getFirst();
		// 1000 halves to 500, 250 and 125 before 62 drops below 70: one pixel in 8.
		assertEquals(125, loader.loadBitmap(url).getWidth());
		// Counts the process's open file descriptors before and after 20 loads, to show that each
		// load closes what it opens. The margin of 10 leaves room for unrelated descriptors.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			loader.loadBitmap(url);
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void withTheServerDownEachCallIsLoggedAndTheScreensGoOn() {
		// The server is stopped before the log is cleared, so only failures from the calls below
		// are counted.
		server.stop();
		ShadowLog.clear();
		MainActivity main = startMain();
		// Each screen carries on without the server. The main list shows only the fixed entries,
		// the wizard's server source stays on page 1, and the new format is saved with global id
		// 0.
		assertEquals(4, main.items.size());
		AddNewActivity wizard = TestSupport.wizard(1, 2).get();
		TestSupport.idle();
		assertEquals(1, wizard.page);
		TestSupport.prefs().edit().putString(AppConstants.downloadOnStartKey, "4").commit();
		AddNewActivity finished = TestSupport.createFormat();
		assertTrue(finished.isFinishing());
		assertEquals(0, TestSupport.prefs().getLong(AppConstants.idKey + 1, -1));
		int errors = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.startsWith("AppUtils.serverCall"))
				errors++;
		// One failed call each, from the start, the wizard and the format creation.
		assertEquals(3, errors);
	}
}
