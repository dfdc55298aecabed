/*
 * Holds the settings of one text overlay: its content, color, font name and font index, size, and
 * shadow size and color. It is Serializable so the whole item can be written out as one object.
 * The fixed serialVersionUID keeps stored forms readable while the fields stay compatible. Each
 * field stays at 0 or null until it is set.
 */
package com.soldenor.seaphotoframes;

import java.io.Serializable;

public class TextItem implements Serializable {
	private static final long serialVersionUID = 2106818995546597839L;
	private String mContent;
	private int mColor;
	private String mFont;
	private int mSize;
	private int mSizeShadow;
	private int indexFont;
	private int mColorShadow;

	public void setContent(String c) {
		mContent = c;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setFont(String font) {
		mFont = font;
	}

	public void setSize(int size) {
		mSize = size;
	}

	public void setIndexFont(int i) {
		indexFont = i;
	}

	public int getIndexFont() {
		return indexFont;
	}

	public String getContent() {
		return mContent;
	}

	public int getColor() {
		return mColor;
	}

	public String getFont() {
		return mFont;
	}

	public int getSize() {
		return mSize;
	}
	public void setSizeShadow(int i){
		mSizeShadow = i;
	}
	public int getSizeShadow(){
		return mSizeShadow;
	}

	public void setColorShadow(int c) {
		mColorShadow = c;
	}
	public int getColorShadow() {
		return mColorShadow;
	}

}
