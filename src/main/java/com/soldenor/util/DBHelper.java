/*
 * Wraps a prebuilt SQLite database shipped as the asset data.db. CreateDataBase copies it to the
 * app's database path once, and openDataBase opens that copy read-write into mDatabase. getFrames,
 * updateFrame, insertFrame and getVersionDB use mDatabase without opening it, so openDataBase must
 * run first. onCreate and onUpgrade do nothing, so the tables come only from the copied file.
 */
package com.soldenor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldenor.seaphotoframes.Frames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "data.db";
	private SQLiteDatabase mDatabase;
	private final Context mContext;
	private static final String TABLE_FRAMES = "tblFrames";
	private static final String TABLE_CATEGORY = "tblCategory";
	private static final String TABLE_SETTINGS = "tblSettings";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	@SuppressWarnings("unused")
	public void CreateDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {

		} else {
			this.getReadableDatabase();
			this.close();
			try {
				this.copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

	}

	private boolean checkDataBase() {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Overwrites the file at the database path byte for byte with the asset.
	 */
	public void copyDataBase() throws IOException {
		InputStream inStream = mContext.getAssets().open(DB_NAME);
		String outFileName = mContext.getDatabasePath(DB_NAME).toString();
		OutputStream outStream = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = inStream.read(buffer)) > 0) {
			outStream.write(buffer, 0, length);
		}
		outStream.flush();
		outStream.close();
		inStream.close();

	}

	/**
	 * Sets mDatabase, which the query and update methods rely on.
	 */
	public void openDataBase() throws IOException {
		String path = mContext.getDatabasePath(DB_NAME).toString();
		mDatabase = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



	/**
	 * Columns are read by position: 0 id, 1 thumb, 2 original, 3 categoryid, with thumb and
	 * original passed through Utils.Decode. Only category 4 is returned, highest id first, and an
	 * empty result gives an empty list.
	 */
	public ArrayList<Frames> getFrames() {
		ArrayList<Frames> list = new ArrayList<Frames>();
		String selectQuery = "SELECT * FROM " + TABLE_FRAMES + " WHERE categoryid = 4 ORDER BY id DESC";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			Frames frames = new Frames();
			frames.setId(cursor.getInt(0));
			frames.setThumb(Utils.Decode(cursor.getString(1)));
			frames.setOriginal(Utils.Decode(cursor.getString(2)));
			frames.setCategoryId(cursor.getInt(3));
			list.add(frames);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Stores link without Decode and ignores an SQLException; id goes straight into the WHERE
	 * text.
	 */
	public void updateFrame(String link, int id){
		ContentValues initialValues = new ContentValues();
		initialValues.put("original", link);
		try {
			mDatabase.update(TABLE_FRAMES, initialValues, "id = "+id, null);
		} catch (SQLException e) {

		}
	}
	
	/**
	 * original is filled from getTemp, not getOriginal, and no id is set.
	 */
	public void insertFrame(Frames item){
	    ContentValues initialValues = new ContentValues();
	    initialValues.put("thumb", item.getThumb());
	    initialValues.put("original", item.getTemp());
	    initialValues.put("categoryid", item.getCategoryId());
	    try{
	        mDatabase.insert(TABLE_FRAMES, null, initialValues);
	    }catch (SQLException e) {
	        
	    }
	}

	/**
	 * Reads the first column of the first settings row; with no rows, getInt throws because the
	 * cursor has no current row.
	 */
	public void getVersionDB() {
		String selectQuery = "SELECT * FROM " + TABLE_SETTINGS;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		Utils.VERSION_DB = cursor.getInt(0);
		cursor.close();
	}

}
