/*
 * Checks HttpDownloader end to end against a local HttpServer that serves a 10000-byte pattern and
 * records each Range header. A download is started with a callback and polled until onFinish
 * reports a state. Meanwhile the main looper is idled so callbacks posted there can run. Cases
 * cover a full download, resuming from a partial .tmp file, a server that ignores Range, a target
 * that already exists, too little disk space and a stopped server.
 */
package com.evtatia.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** HttpDownloader against an HTTP server on 127.0.0.1 that honours Range requests. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	private final byte[] data = new byte[10000];
	/**
	 * Range headers in request order, null for a request that sends none.
	 */
	private final List<String> ranges = new ArrayList<String>();
	private boolean ignore_range = false;
	private HttpServer server;
	private String base;
	private File ext;

	@Before
	public void setUp() throws Exception {
		// Position-dependent bytes, so data written at the wrong offset fails the array
		// comparisons.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
		// Port 0 lets the system pick a free port; base is then built from the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/pack.bin", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			// \D strips everything but digits, so bytes=4096- gives 4096, and the reply holds the
			// bytes from there to the end.
			int from = range == null || ignore_range ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// 206 for an honoured range and 200 when the whole file is sent; the length always
			// equals the bytes written.
			exchange.sendResponseHeaders(range == null || ignore_range ? 200 : 206, data.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data, from, data.length - from);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files";
		ext = Environment.getExternalStorageDirectory();
		// Reports plenty of space on external storage, where the downloaded file lands.
		ShadowStatFs.registerStats(ext, 1000, 1000, 1000);
	}

	@After
	public void tearDown() {
		try {
			server.stop(0);
		} catch (IllegalStateException e) {
			// stopped by the test already
		}
	}

	private static class Result implements HttpDownloader.CALLBACK {
		HttpDownloader.ST st = null;
		/**
		 * Stays -1 until changeProgress is first called.
		 */
		int last_progress = -1;
		public void onPreExecute() {}
		public void onCancel() {}
		public void onFinish(HttpDownloader.ST in_st) { st = in_st; }
		public void changeProgress(int in_progress, int in_current, int in_total) { last_progress = in_progress; }
	}

	private Result download(HttpDownloader dl, String in_url) throws InterruptedException {
		Result result = new Result();
		dl.callback = result;
		dl.startDownload(in_url, "pack.bin", "", "pack.bin");
		// Waits at most 500 rounds of 10 ms, about 5 seconds; on timeout st stays null and the
		// caller's state assertion fails.
		for (int i = 0; i < 500 && result.st == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void wholeDownloadWithProgress() throws Exception {
		HttpDownloader dl = new HttpDownloader();
		dl.activity = Robolectric.buildActivity(Activity.class).setup().get();
		dl.prog_info_text = new TextView(dl.activity);
		Result result = download(dl, base);

		assertEquals(HttpDownloader.ST.DOWNLOAD_FINISH, result.st);
		assertEquals(HttpDownloader.RESULT_SUCCESS, dl.RESULT_CODE);
		assertEquals(100, result.last_progress);
		// Shows current and total byte counts, written to prog_info_text when one is set.
		assertEquals("10000 / 10000", dl.prog_info_text.getText().toString());
		assertArrayEquals(data, Files.readAllBytes(new File(ext, "pack.bin").toPath()));
		assertFalse(new File(ext, "pack.bin.tmp").exists());
		// Each download makes two requests; without a partial file, both start at byte 0.
		assertEquals(Arrays.asList("bytes=0-", "bytes=0-"), ranges);
	}

	@Test
	public void resumesFromPartialTmp() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(ext, "pack.bin.tmp"))) {
			out.write(data, 0, 4096);
		}
		Result result = download(new HttpDownloader(), base);

		assertEquals(HttpDownloader.ST.DOWNLOAD_FINISH, result.st);
		// The second request resumes after the 4096 bytes already in the .tmp file.
		assertEquals("bytes=4096-", ranges.get(1));
		assertArrayEquals(data, Files.readAllBytes(new File(ext, "pack.bin").toPath()));

		// a server that ignores Range sends the whole file, which replaces the partial bytes
		assertTrue(new File(ext, "pack.bin").delete());
		try (FileOutputStream out = new FileOutputStream(new File(ext, "pack.bin.tmp"))) {
			out.write(data, 0, 4096);
		}
		ignore_range = true;
		assertEquals(HttpDownloader.ST.DOWNLOAD_FINISH, download(new HttpDownloader(), base).st);
		assertArrayEquals(data, Files.readAllBytes(new File(ext, "pack.bin").toPath()));
	}

	@Test
	public void existingFileNoServerAndNoDisk() throws Exception {
		new FileOutputStream(new File(ext, "pack.bin")).close();
		HttpDownloader dl = new HttpDownloader();
		// An existing target finishes after one request and is left as it was, still empty.
		assertEquals(HttpDownloader.ST.DOWNLOAD_FINISH, download(dl, base).st);
		assertEquals(1, ranges.size());
		assertEquals(0, new File(ext, "pack.bin").length());
		assertTrue(new File(ext, "pack.bin").delete());

		// Free and available space drop to 1 block each.
		ShadowStatFs.registerStats(ext, 1000, 1, 1);
		dl = new HttpDownloader();
		assertEquals(HttpDownloader.ST.NOT_ENOUGH_DISK, download(dl, base).st);
		assertEquals(HttpDownloader.RESULT_DISK_NOT_ENOUGH, dl.RESULT_CODE);

		server.stop(0);
		dl = new HttpDownloader();
		assertEquals(HttpDownloader.ST.DOWNLOAD_FAIL, download(dl, base).st);
		assertEquals(HttpDownloader.RESULT_FAIL, dl.RESULT_CODE);
		// A failed download leaves no target file behind.
		assertFalse(new File(ext, "pack.bin").exists());
	}
}
