/*
 * Robolectric tests that start MainActivity through the package's launcher intent and check what
 * it lists and how it hands off to the sticker picker. launch and tapStickers are package-level
 * helpers that StickersActivityTest reuses, so the picker is always opened along the same path a
 * user takes.
 */
package com.soldenor.seaphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.soldenor.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app from its launcher entry, as the launcher does. */
	static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry is not MainActivity, so these tests cover the
		// real start.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so onCreate has opened the
		// database and built the list before get returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Taps the start's Stickers button and returns the intent it starts. */
	static Intent tapStickers(MainActivity main) {
		main.findViewById(R.id.activity_main_btnstickers).performClick();
		// Takes the intent recorded by startActivityForResult; if the button started nothing this
		// returns null and reading its intent fails.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	@Test
	public void startInstallsDatabaseAndListsCategoryFourFramesNewestFirst() {
		// Reset first because VERSION_DB is static and shared by every test in the JVM; the launch
		// is expected to raise it to 3 from the installed database.
		Utils.VERSION_DB = 0;
		ListView list = launch().findViewById(R.id.activity_main_listview);

		// Three rows are expected, with thumbs 4, 3 and 1 in that order, so the list shows
		// category four's frames newest first.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("frames/thumb/4.png", list.getAdapter().getItem(0));
		assertEquals("frames/thumb/3.png", list.getAdapter().getItem(1));
		assertEquals("frames/thumb/1.png", list.getAdapter().getItem(2));
		assertEquals(3, Utils.VERSION_DB);
	}

	@Test
	public void stickersButtonOpensPickerAndShowsReturnedPath() {
		MainActivity main = launch();
		Intent started = tapStickers(main);
		assertEquals(StickersActivity.class.getName(), started.getComponent().getClassName());

		// Delivers the result to onActivityResult under REQUEST_STICKER, as the picker's finish
		// would.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("sticker", "/sdcard/a.png"));
		assertEquals("/sdcard/a.png", ShadowToast.getTextOfLatestToast());
	}
}
