/*
 * Unpacks a zip file into a target folder, making folders as entries need them. The constructor
 * makes the target folder, unzip writes each entry whose resolved path stays inside it, and
 * getCompleted reports whether the last unzip finished without an exception. Entry names are
 * joined to _location by plain concatenation, so _location must end with a separator.
 */
package com.soldenor.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private boolean mDecompressCompleted = false;
	private String _zipFile;
	private String _location;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		_dirChecker("");
		mDecompressCompleted = false;
	}

	public void unzip() {
		// Both streams are closed on every path, a failed entry included.
		try (FileInputStream fin = new FileInputStream(_zipFile);
				ZipInputStream zin = new ZipInputStream(fin)) {
			ZipEntry ze = null;
			byte data[] = new byte[2048];
			while ((ze = zin.getNextEntry()) != null) {
				File target = new File(_location + ze.getName());
				// With _location /a/s/, the entry ../x.png resolves to /a/x.png and is skipped.
				if (!_isInsideLocation(target)) {
					continue;
				}
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// An archive need not list a file's folders before it.
					target.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(target);
					BufferedOutputStream bufOut = new BufferedOutputStream(out,
							data.length);
					try {
						int size;
						while ((size = zin.read(data, 0, data.length)) != -1) {
							bufOut.write(data, 0, size);
						}
						bufOut.flush();
					} finally {
						bufOut.close();
					}
				}
			}
			// Reached only after the last entry, so one failed entry leaves the result false.
			mDecompressCompleted = true;
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			mDecompressCompleted = false;
		}
	}

	public boolean getCompleted() {
		return mDecompressCompleted;
	}

	/**
	 * Compares canonical paths; the appended separator keeps a sibling such as /a/s2 from passing
	 * as inside /a/s. A path that cannot be resolved throws, which ends unzip as failed.
	 */
	private boolean _isInsideLocation(File f) throws IOException {
		String base = new File(_location).getCanonicalPath();
		String target = f.getCanonicalPath();
		return target.equals(base)
				|| target.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
	}

	/**
	 * Makes dir and any missing parents under _location; an empty dir makes _location itself.
	 */
	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
