/*
 * Runs FileUtil on the activity's files directory. It covers asset copy, read, rename and delete,
 * recursive deletion that returns a count, free space on external storage, and a media-scanner
 * broadcast. The instance copy reports through the static RESULT_CODE and RESULT_STR, so setUp
 * resets them before each test.
 */
package com.evtatia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** FileUtil as a Java caller uses it, on the activity's storage. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	private Activity activity;
	private String dir;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		dir = activity.getFilesDir().getAbsolutePath() + "/data";
		FileUtil.setResult(FileUtil.RESULT_NONE);
	}

	@Test
	public void copyAssetThenReadRenameAndDelete() throws Exception {
		FileUtil util = new FileUtil();
		// Without an activity the asset cannot be opened, giving false and RESULT_FAIL.
		assertFalse(util.copyFileFromAsset("sample.txt", dir, "copy.txt"));
		assertEquals(FileUtil.RESULT_FAIL, FileUtil.RESULT_CODE);

		util.activity = activity;
		assertTrue(util.copyFileFromAsset("sample.txt", dir, "copy.txt"));
		assertEquals("Success", FileUtil.RESULT_STR);
		// The copy goes through a .tmp file, and none is left once the copy succeeds.
		assertFalse(FileUtil.checkFileExist(dir + "/copy.txt.tmp"));
		assertEquals("asset copied by FileUtil", FileUtil.getStringFromFile(dir + "/copy.txt"));

		assertFalse(util.copyFileFromAsset("no_such_asset", dir, "none.txt"));
		assertEquals(FileUtil.RESULT_FAIL, FileUtil.RESULT_CODE);
		// A failed copy leaves no target file behind.
		assertFalse(FileUtil.checkFileExist(dir + "/none.txt"));

		assertTrue(FileUtil.renameFile(dir + "/copy.txt", dir + "/moved.txt"));
		// The source is gone after the first rename, so the second rename fails.
		assertFalse(FileUtil.renameFile(dir + "/copy.txt", dir + "/again.txt"));
		assertTrue(FileUtil.checkFileExist(dir + "/moved.txt"));
		assertTrue(FileUtil.deleteFile(dir + "/moved.txt"));
		assertFalse(FileUtil.checkFileExist(dir + "/moved.txt"));
	}

	@Test
	public void noMediaAndDeleteTree() throws Exception {
		// Creates the missing directories a and b as well as the .nomedia file.
		assertTrue(FileUtil.createNoMediaFile(dir + "/a/b"));
		assertTrue(new File(dir + "/a/b/.nomedia").isFile());
		new FileOutputStream(dir + "/a/f.txt").close();

		// Counts .nomedia, b and f.txt, 3 in all, while a itself stays because the flag is false.
		assertEquals(3, FileUtil.deleteFiles(dir + "/a", false));
		assertEquals(0, new File(dir + "/a").list().length);

		assertTrue(FileUtil.createNoMediaFile(dir + "/a/b"));
		new FileOutputStream(dir + "/a/f.txt").close();
		// With true the directory itself is counted too, giving 4.
		assertEquals(4, FileUtil.deleteFiles(dir + "/a", true));
		assertFalse(new File(dir + "/a").exists());
		// A missing directory deletes nothing and returns 0.
		assertEquals(0, FileUtil.deleteFiles(dir + "/a", true));
	}

	@Test
	public void diskSpaceAndGalleryRefresh() {
		File ext = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(ext, 100, 60, 50);
		// Measured in ShadowStatFs.BLOCK_SIZE units, for the stats registered on the external
		// storage directory.
		assertEquals((long) ShadowStatFs.BLOCK_SIZE * 46, FileUtil.availableDiskSpace());

		FileUtil.refreshGallery(activity, "/sdcard/pic.png");
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The scan request is the most recent broadcast and carries a file URI of the given path.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file:///sdcard/pic.png", scan.getDataString());
	}
}
