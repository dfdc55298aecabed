package com.soldenor.seaphotoframes;

/**
 * One row of the frames table. Temp is a spare value that DBHelper.insertFrame writes into the
 * original column.
 */
public class Frames {
	private int mId;
	private String mThumb;
	private String mOriginal;
	private int mCategoryId;
	private String mTemp;

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public void setThumb(String thumb) {
		mThumb = thumb;
	}

	public String getThumb() {
		return mThumb;
	}

	public void setOriginal(String original) {
		mOriginal = original;
	}

	public String getOriginal() {
		return mOriginal;
	}

	public void setCategoryId(int categoryId) {
		mCategoryId = categoryId;
	}

	public int getCategoryId() {
		return mCategoryId;
	}

	public void setTemp(String temp) {
		mTemp = temp;
	}

	public String getTemp() {
		return mTemp;
	}
}
