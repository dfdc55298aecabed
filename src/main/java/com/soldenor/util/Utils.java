package com.soldenor.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * Shared folders, links and small helpers. The folders are not final, so they can follow a storage
 * root that changes after this class is loaded.
 */
public class Utils {
	// The app folder lies directly inside external storage and the stickers folder directly
	// inside it, because StickersActivity creates them with single-level mkdir calls.
	public static String FOLDER_APP = Environment.getExternalStorageDirectory()
			.getPath() + "/PhotoFrames";
	public static String FOLDER_STICKERS_MAIN = FOLDER_APP + "/Stickers";

	public static String LINK = "";
	// Placeholder ids of the project's own for the sticker pack download, one per randInt(0, 7).
	public static final String[] LINK_STICKER = { "stickers-pack-0",
			"stickers-pack-1", "stickers-pack-2", "stickers-pack-3",
			"stickers-pack-4", "stickers-pack-5", "stickers-pack-6",
			"stickers-pack-7" };
	public static int VERSION_DB = 0;

	private static final String KEY_DOWNLOADED_STICKERS = "downloaded_stickers";
	private static final Random mRandom = new Random();

	/** Both bounds are inclusive. */
	public static int randInt(int min, int max) {
		return mRandom.nextInt((max - min) + 1) + min;
	}

	/**
	 * Stand-in for the app's hidden-string decoding, which this source does not hold: it returns
	 * its argument unchanged and decodes nothing.
	 */
	public static String Decode(String value) {
		return value;
	}

	public static void setDownloadedStickers(Context context, boolean downloaded) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(KEY_DOWNLOADED_STICKERS, downloaded).apply();
	}
}
