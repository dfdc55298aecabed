/*
 * Shows a full-screen sticker picker: a list of sticker folder names and a grid of the files in
 * the chosen folder. onCreate scans the stickers directory, and when it holds no folder it starts
 * DownloadStickers. That task fetches a zip, unpacks it into the same directory, fills the same
 * folder-name list and rebuilds both adapters. Tapping a folder reloads the grid, and tapping a
 * cell returns that file's path to the caller under the "sticker" extra with RESULT_OK. Both click
 * listeners read mListFileSticker at click time, so the array assigned last decides what a tap
 * returns.
 */
package com.soldenor.seaphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldenor.util.Decompress;
import com.soldenor.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class StickersActivity extends Activity {

	private GridView mGridView;
	private ListView mListView;
	/**
	 * Backs the folder list; the same list object is handed to DownloadStickers, which appends the
	 * unpacked folders to it.
	 */
	private ArrayList<String> mListNameFolderSticker;
	private AdapterStickers adapterIcon;
	/**
	 * Files of the selected folder, indexed by grid position; it is reassigned whenever a folder
	 * is picked or a download finishes.
	 */
	private File[] mListFileSticker = new File[100];
	private Button btnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sticker);

		mGridView = findViewById(R.id.activity_stickers_gridView);
		mListView = findViewById(R.id.activity_stickers_listview);
		btnClose = findViewById(R.id.activity_stickers_btnclose);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// mkdir creates only the last level of a path and returns false rather than making missing
		// parents.
		File folderapp = new File(Utils.FOLDER_APP);
		if (!folderapp.exists()) {
			folderapp.mkdir();
		}

		File foldersticker = new File(Utils.FOLDER_STICKERS_MAIN);
		if (!foldersticker.exists()) {
			foldersticker.mkdir();
		}
		// Listed only after the mkdir calls so the folder is there to scan. It is null when the
		// folder could not be made, as with no storage; the download then reports the failure.
		File[] listOfFiles = foldersticker.listFiles();
		mListNameFolderSticker = new ArrayList<String>();
		for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
			// Only directories count as sticker folders; loose files such as a leftover zip are
			// skipped.
			if (listOfFiles[i].isDirectory()) {
				mListNameFolderSticker.add(listOfFiles[i].getName());
			}

		}
		// The first folder found is shown by default; listFiles gives no guaranteed order, so
		// which folder that is depends on the file system.
		if (mListNameFolderSticker.size() > 0) {
			File folderSticker = new File(Utils.FOLDER_STICKERS_MAIN + "/"
					+ mListNameFolderSticker.get(0));
			mListFileSticker = folderSticker.listFiles();
		} else {
			// Download
			int index = Utils.randInt(0, 7);
			// A random entry of Utils.LINK_STICKER is stored in Utils.LINK, and its Utils.Decode
			// result becomes the id in the download URL.
			Utils.LINK = Utils.LINK_STICKER[index];
			// Stays false until onPostExecute sets it to true after a successful unpack.
			Utils.setDownloadedStickers(this, false);
			String link = Utils.Decode(Utils.LINK);
			DownloadStickers asyncTaskRunner = new DownloadStickers(
					"https://docs.google.com/uc?export=download&id=" + link,
					mListNameFolderSticker, mListFileSticker);
			// execute returns at once, so the adapters below start from the still-empty list, and
			// onPostExecute later replaces them.
			asyncTaskRunner.execute();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListNameFolderSticker);
		mListView.setAdapter(adapter);
		adapterIcon = new AdapterStickers(this, mListFileSticker);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position matches mListNameFolderSticker because that list backs the list
				// adapter.
				File folderSticker = new File(Utils.FOLDER_STICKERS_MAIN + "/"
						+ mListNameFolderSticker.get(position));
				mListFileSticker = folderSticker.listFiles();
				// mListFileSticker is reassigned along with setData so the grid click listener
				// indexes the array the grid shows.
				adapterIcon.setData(mListFileSticker);
			}
		});
		mGridView.setAdapter(adapterIcon);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Tapping the third cell, position 2, returns mListFileSticker[2].getPath().
				intent.putExtra("sticker", mListFileSticker[position].getPath());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Runs the download and unzip on a background thread, then updates the dialog, lists and
	 * adapters on the UI thread through the AsyncTask callbacks.
	 */
	private class DownloadStickers extends AsyncTask<String, Integer, Boolean> {

		private File[] mListFiles;
		private ArrayList<String> mListNameFolder;
		private ProgressDialog mProgressDialog;

		private String mFileNameDownload = "stickers.zip";
		private File mFile;
		private String mUrl;
		/**
		 * Stays at this text when only the unzip fails; doInBackground replaces it when it catches
		 * an exception.
		 */
		private String mErrorString = "Error! Try again.";

		public DownloadStickers(String url, ArrayList<String> listFolder,
				File[] listFile) {
			mUrl = url;
			// The zip is saved inside the folder it is unpacked into and deleted after success.
			mFile = new File(Utils.FOLDER_STICKERS_MAIN + "/"
					+ mFileNameDownload);
			mListNameFolder = listFolder;
			mListFiles = listFile;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(StickersActivity.this);
			mProgressDialog.setTitle("Download Stickers");
			mProgressDialog.setMessage("Downloading stickers...");
			mProgressDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot dismiss the dialog while the download runs.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();
		}

		/**
		 * Copies in 1024-byte chunks and reports a percentage of fileLength after each chunk; both
		 * streams are closed even when a read or write fails.
		 */
		public void copy(InputStream in, File dst, int fileLength)
				throws IOException {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int total = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					total += len;
					out.write(buf, 0, len);
					// With fileLength 11880000, 5940000 bytes copied give 594000000 / 11880000 =
					// 50.
					publishProgress((total * 100) / fileLength);
				}
			} finally {
				in.close();
				out.close();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			URL url;
			try {
				url = new URL(mUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Both timeouts are 300000 ms, five minutes each.
				conn.setConnectTimeout(300000);
				conn.setReadTimeout(300000);
				// HttpURLConnection does not follow a redirect that switches between http and
				// https.
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();

				// Progress is measured against this fixed byte count, not a length reported by the
				// server.
				copy(is, mFile, 11880000);

				// Top-level folders in the zip become the sticker folders that onPostExecute
				// lists.
				Decompress decompress = new Decompress(Utils.FOLDER_STICKERS_MAIN+"/"+mFileNameDownload, Utils.FOLDER_STICKERS_MAIN+"/");	
				decompress.unzip();
				// True only if every entry was read without an exception.
				return decompress.getCompleted();

			} catch (Exception e) {
				// Any failure while connecting, copying or unzipping ends here with false.
				e.printStackTrace();
				mErrorString = "Download failed.";
				return false;
			}

		}

		@Override
		protected void onCancelled() {
			// Removes a partly written zip; onPostExecute is not called after a cancel.
			if (mFile.exists()) {
				mFile.delete();
			}
			super.onCancelled();
		}

		// =============progress=============================
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

			// setting progress percentage
			mProgressDialog.setProgress(progress[0]);

		}

		// ===================after finish download==================
		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();

			if (result) {
				Utils.setDownloadedStickers(StickersActivity.this, true);
				// The zip is no longer needed once unpacked.
				mFile.delete();
				Toast.makeText(StickersActivity.this, "Completed",
						Toast.LENGTH_SHORT).show();
				// Collect the sticker folders that were just unpacked
				File[] unpacked = new File(Utils.FOLDER_STICKERS_MAIN).listFiles();
				if (unpacked != null) {
					for (int i = 0; i < unpacked.length; i++) {
						if (unpacked[i].isDirectory()) {
							mListNameFolder.add(unpacked[i].getName());
						}
					}
				}
				// The first folder becomes the default selection, as in onCreate.
				File folderSticker = new File(Utils.FOLDER_STICKERS_MAIN + "/"
						+ mListNameFolder.get(0));
				mListFiles = folderSticker.listFiles();
				// Copied to the activity field so the grid click listener indexes the new files.
				mListFileSticker = mListFiles;

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						StickersActivity.this,
						android.R.layout.simple_list_item_1, mListNameFolder);
				// The list adapter wraps the same, now filled, list object, and the grid gets a
				// fresh adapter over the new array.
				mListView.setAdapter(adapter);
				adapterIcon = new AdapterStickers(StickersActivity.this,
						mListFiles);
				mGridView.setAdapter(adapterIcon);
			} else {
				Toast.makeText(StickersActivity.this, mErrorString,
						Toast.LENGTH_SHORT).show();
			}
			
		}

	}

}
