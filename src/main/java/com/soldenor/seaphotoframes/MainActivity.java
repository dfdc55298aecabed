/*
 * Opens a database helper, shows each frame's thumb string as a row in a plain list, and starts
 * the sticker screen for a result, then toasts the sticker text it returns. The helper is opened
 * in onCreate and closed in onDestroy.
 */
package com.soldenor.seaphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.soldenor.util.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's start. Installs and opens the frames database, lists the frames, and opens the
 * sticker picker.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that onActivityResult checks to pick out the sticker screen's reply.
	 */
	private static final int REQUEST_STICKER = 1;
	private DBHelper mDBHelper;
	private ListView mListView;
	private Button btnStickers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDBHelper = new DBHelper(this);
		// Creation runs before opening, and an IOException from either is rethrown as an Error,
		// which stops startup.
		try {
			mDBHelper.CreateDataBase();
			mDBHelper.openDataBase();
		} catch (IOException e) {
			throw new Error("Unable to open database");
		}
		mDBHelper.getVersionDB();
		ArrayList<String> thumbs = new ArrayList<String>();
		for (Frames frames : mDBHelper.getFrames()) {
			thumbs.add(frames.getThumb());
		}

		mListView = findViewById(R.id.activity_main_listview);
		// simple_list_item_1 shows each string as one text row, in the order getFrames returned
		// them.
		mListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, thumbs));
		btnStickers = findViewById(R.id.activity_main_btnstickers);
		btnStickers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this,
						StickersActivity.class), REQUEST_STICKER);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply to the sticker request is handled, so a cancelled picker shows no
		// toast.
		if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
			Toast.makeText(this, data.getStringExtra("sticker"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		mDBHelper.close();
		super.onDestroy();
	}
}
