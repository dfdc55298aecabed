/*
 * Robolectric tests of DBHelper against data.db in the app's database path. open follows
 * MainActivity's order, CreateDataBase then openDataBase.
 */
package com.soldenor.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.soldenor.seaphotoframes.Frames;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	private DBHelper open() throws IOException {
		DBHelper helper = new DBHelper(mContext);
		helper.CreateDataBase();
		helper.openDataBase();
		return helper;
	}

	@Test
	public void existingDatabaseIsNotReplaced() throws IOException {
		// A three-byte file sits where data.db is installed; its length staying 3 shows
		// CreateDataBase keeps an existing file rather than copying over it.
		File db = mContext.getDatabasePath("data.db");
		db.getParentFile().mkdirs();
		Files.write(db.toPath(), new byte[] { 1, 2, 3 });

		new DBHelper(mContext).CreateDataBase();

		assertEquals(3, db.length());
	}

	@Test
	public void updateAndInsertShowInLaterFrames() throws IOException {
		DBHelper helper = open();
		// Changes the original path of the frame with id 3.
		helper.updateFrame("frames/original/new.png", 3);

		Frames item = new Frames();
		item.setThumb("frames/thumb/5.png");
		// insertFrame writes temp into the original column, so this value is expected to be lost.
		item.setOriginal("frames/original/ignored.png");
		item.setTemp("frames/original/5.png");
		item.setCategoryId(4);
		helper.insertFrame(item);

		ArrayList<Frames> frames = helper.getFrames();
		// Four rows: the three category 4 frames plus the new one, which comes first as the
		// newest.
		assertEquals(4, frames.size());
		assertEquals("frames/thumb/5.png", frames.get(0).getThumb());
		assertEquals("frames/original/5.png", frames.get(0).getOriginal());
		assertEquals("frames/original/4.png", frames.get(1).getOriginal());
		assertEquals(3, frames.get(2).getId());
		assertEquals("frames/original/new.png", frames.get(2).getOriginal());
		helper.close();
	}
}
