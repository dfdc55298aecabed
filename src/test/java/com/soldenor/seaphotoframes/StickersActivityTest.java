/*
 * Robolectric tests of the sticker picker, always opened through MainActivity's Stickers button.
 * Before each test the static folders in Utils are re-pointed at this test's storage root.
 * twoFolders writes PNG sticker folders for the browse tests, while download serves zips from a
 * local folder through DownloadServer, holds the AsyncTask on a paused executor and then runs it
 * to the end. Results are read from the finishing picker's shadow.
 */
package com.soldenor.seaphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.soldenor.stubs.DownloadServer;
import com.soldenor.util.DecompressTest;
import com.soldenor.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();
	private File mStickers;

	@Before
	public void pointFoldersAtThisTestsStorage() {
		// Utils fields are static and not final; without this they would keep the storage path
		// read when Utils was loaded, not the root this test runs under.
		Utils.FOLDER_APP = new File(Environment.getExternalStorageDirectory(), "PhotoFrames").getPath();
		Utils.FOLDER_STICKERS_MAIN = Utils.FOLDER_APP + "/Stickers";
		mStickers = new File(Utils.FOLDER_STICKERS_MAIN);
	}

	/** Starts the picker the way the app does: from the start's Stickers button. */
	private static StickersActivity open() {
		return Robolectric.buildActivity(StickersActivity.class,
				MainActivityTest.tapStickers(MainActivityTest.launch())).setup().get();
	}

	/** Two sticker folders of different sizes, so the grid tells which one it shows. */
	private void twoFolders() throws IOException {
		// Three files in flowers and two in shells, so a grid count of 3 or 2 shows which folder
		// is on screen.
		for (String name : new String[] { "flowers/1.png", "flowers/2.png", "flowers/3.png",
				"shells/1.png", "shells/2.png" }) {
			File file = new File(mStickers, name);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				// Real 2 by 2 PNGs, so the grid's BitmapFactory.decodeFile has an image to decode.
				Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
						.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void assertPicked(Activity picker, File expected) {
		// A pick must finish the picker with RESULT_OK and the file's path in the "sticker" extra,
		// the extra MainActivity reads.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(expected.getPath(), shadowOf(picker).getResultIntent().getStringExtra("sticker"));
	}

	@Test
	public void listsFoldersShowsFirstAndGridTapReturnsFile() throws IOException {
		twoFolders();
		StickersActivity picker = open();
		Adapter list = ((ListView) picker.findViewById(R.id.activity_stickers_listview)).getAdapter();
		GridView grid = picker.findViewById(R.id.activity_stickers_gridView);

		assertEquals(2, list.getCount());
		// The first folder is read from the list rather than assumed, so the test does not depend
		// on which folder name is listed first.
		File first = new File(mStickers, (String) list.getItem(0));
		assertEquals(first.listFiles().length, grid.getAdapter().getCount());

		// Position 1 must pick the second file in the folder's listFiles order.
		grid.performItemClick(null, 1, 1);
		assertPicked(picker, first.listFiles()[1]);
	}

	@Test
	public void listTapSwitchesFolderForLaterPick() throws IOException {
		twoFolders();
		StickersActivity picker = open();
		ListView list = picker.findViewById(R.id.activity_stickers_listview);
		GridView grid = picker.findViewById(R.id.activity_stickers_gridView);

		// Tapping the second row must reload the grid from that folder before any pick.
		list.performItemClick(null, 1, 1);
		File second = new File(mStickers, (String) list.getAdapter().getItem(1));
		assertEquals(second.listFiles().length, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		assertPicked(picker, second.listFiles()[0]);
	}

	@Test
	public void closeFinishesWithoutResult() throws IOException {
		twoFolders();
		StickersActivity picker = open();
		picker.findViewById(R.id.activity_stickers_btnclose).performClick();

		assertTrue(picker.isFinishing());
		// Close gives RESULT_CANCELED and no intent, which MainActivity's result check ignores.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertNull(shadowOf(picker).getResultIntent());
	}

	/** Opens the picker with no sticker folder and runs its download to the end. */
	private static StickersActivity download(File served) throws IOException {
		// With no sticker folder the picker starts a download, answered from served by the file
		// named with the link's id.
		DownloadServer.install(served);
		PausedExecutorService executor = new PausedExecutorService();
		// The paused executor holds the background work until runAll, so the progress dialog can
		// be seen showing first.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		StickersActivity picker = open();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		executor.runAll();
		// Runs the queued main-thread work, where the dialog is dismissed and the toast shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		return picker;
	}

	@Test
	public void firstOpenDownloadsAndUnpacksPack() throws IOException {
		File served = mTemp.newFolder();
		// The same zip is served under every id in LINK_STICKER, since the picker chooses one of
		// them at random.
		for (String id : Utils.LINK_STICKER) {
			// One folder entry and two files, expected to become one list row with two grid cells.
			DecompressTest.zip(new File(served, id), "pack/", "pack/1.png", "pack/2.png");
		}
		StickersActivity picker = download(served);

		assertEquals("Completed", ShadowToast.getTextOfLatestToast());
		Adapter list = ((ListView) picker.findViewById(R.id.activity_stickers_listview)).getAdapter();
		assertEquals(1, list.getCount());
		assertEquals("pack", list.getItem(0));
		GridView grid = picker.findViewById(R.id.activity_stickers_gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// The downloaded zip must be gone after unpacking.
		assertFalse(new File(mStickers, "stickers.zip").exists());
		// Read under the key that Utils.setDownloadedStickers writes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(picker)
				.getBoolean("downloaded_stickers", false));

		grid.performItemClick(null, 0, 0);
		assertPicked(picker, new File(mStickers, "pack").listFiles()[0]);
	}

	@Test
	public void failedFetchSaysSoAndListStaysEmpty() throws IOException {
		// An empty served folder makes every id miss, so the fetch throws FileNotFoundException.
		StickersActivity picker = download(mTemp.newFolder());

		assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) picker.findViewById(R.id.activity_stickers_listview))
				.getAdapter().getCount());
	}

	@Test
	public void unwritableStorageOpensAndSaysDownloadFailed() throws IOException {
		// A file where the app folder should be, so the stickers folder cannot be made.
		Utils.FOLDER_APP = mTemp.newFile().getPath();
		// The stickers path is rebuilt from the new app path, as both are static and set
		// separately.
		Utils.FOLDER_STICKERS_MAIN = Utils.FOLDER_APP + "/Stickers";
		StickersActivity picker = download(mTemp.newFolder());

		assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) picker.findViewById(R.id.activity_stickers_listview))
				.getAdapter().getCount());
	}
}
