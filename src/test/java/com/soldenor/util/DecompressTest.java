/*
 * Tests of Decompress on small zips built by zip, which StickersActivityTest also uses for the
 * packs it serves. Each file entry holds its own name as UTF-8 bytes, so unpacked content can be
 * checked against its path.
 */
package com.soldenor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecompressTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/** Writes a zip whose entries hold their own names; a name ending in "/" is a folder. */
	public static void zip(File zip, String... names) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				// Names ending in "/" are folder entries and get no data.
				if (!name.endsWith("/")) {
					out.write(name.getBytes("UTF-8"));
				}
				out.closeEntry();
			}
		}
	}

	@Test
	public void unzipsNestedFoldersAndSkipsEntriesOutsideTarget() throws IOException {
		File zip = mTemp.newFile("a.zip");
		// Covers folder entries, a nested file, a top-level file, an entry that climbs out with
		// "..", and a file whose folder has no entry of its own.
		zip(zip, "a/", "a/b/", "a/b/c.png", "top.png", "../x", "d/e.png");
		File target = new File(mTemp.getRoot(), "out");

		Decompress decompress = new Decompress(zip.getPath(), target.getPath() + "/");
		decompress.unzip();

		assertTrue(decompress.getCompleted());
		assertArrayEquals("a/b/c.png".getBytes("UTF-8"),
				Files.readAllBytes(new File(target, "a/b/c.png").toPath()));
		assertTrue(new File(target, "top.png").isFile());
		// "d/" has no folder entry of its own before its file.
		assertTrue(new File(target, "d/e.png").isFile());
		// "../x" would land beside target if followed; x being absent shows that entry is skipped.
		assertFalse(new File(mTemp.getRoot(), "x").exists());
	}

	@Test
	public void missingZipIsNotCompleted() {
		File target = new File(mTemp.getRoot(), "out");
		// The zip path lies in a folder that does not exist, so nothing can be read and
		// getCompleted must stay false.
		Decompress decompress = new Decompress(target.getPath() + "/none.zip", target.getPath() + "/");
		decompress.unzip();
		assertFalse(decompress.getCompleted());
	}
}
