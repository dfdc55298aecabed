package com.soldenor.seaphotoframes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Grid adapter that shows one sticker image per file. A null slot, as in the empty array used
 * before a download, shows no image.
 */
public class AdapterStickers extends BaseAdapter {

	private Context mContext;
	private File[] mFiles;

	public AdapterStickers(Context context, File[] files) {
		mContext = context;
		mFiles = files;
	}

	public void setData(File[] files) {
		mFiles = files;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		File file = mFiles[position];
		if (file == null) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		}
		return imageView;
	}
}
