/*
 * Checks the string table, which maps tags and uids to literal or resource text, and the string
 * buffer built from its entries. Also checks ResManager's registry and its result codes. Static
 * state is reset before each test, and an activity is given to OverLayout before resource entries
 * are read.
 */
package com.evtatia.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtatia.unity.UnityJavalib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The string table and its buffer, and ResManager's registry. */
@RunWith(RobolectricTestRunner.class)
public class StringTableTest {

	@Before
	public void setUp() {
		StringManager.list = null;
		StringManager.string_buf = "";
		ResManager.list = null;
		OverLayout.m_activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
	}

	@Test
	public void tableLookupsAndBuffer() {
		StringManager.addString("app", 0x7f050039);
		StringManager.addString("coins", 7, "Coins");
		// A second entry under an existing tag is dropped, so uid 8 is never found.
		StringManager.addString("coins", 8, "ignored");
		StringManager.addString("x", "$1");
		assertEquals(0x7f050039, UnityJavalib.getStringInstUID("app"));
		assertEquals("Olympic Craft", UnityJavalib.getStringInst("app"));
		assertEquals("Coins", UnityJavalib.getStringInst(7));
		assertNull(UnityJavalib.getStringInst(8));
		// An unknown tag gives uid 0.
		assertEquals(0, UnityJavalib.getStringInstUID("none"));
		StringManager.changeString("coins", "Gold");
		// changeString replaces an existing entry's text and adds a new entry for an unknown tag.
		StringManager.changeString("new", "New");
		assertEquals("Gold", UnityJavalib.getStringInst("coins"));
		assertEquals("New", UnityJavalib.getStringInst("new"));

		UnityJavalib.setStringBuf(7);
		UnityJavalib.addStringBuf(false, ": ");
		UnityJavalib.addStringBuf(true, "none");
		// The unknown tag appends nothing, and "$1" is copied as written.
		UnityJavalib.addStringBuf(true, "x");
		assertEquals("Gold: $1", StringManager.string_buf);
		// Replaces the literal Gold with the app entry's text and leaves the rest of the buffer as
		// it was.
		UnityJavalib.changeStringBuf(false, "Gold", true, "app");
		assertEquals("Olympic Craft: $1", StringManager.string_buf);
		// An empty source or target changes nothing.
		UnityJavalib.changeStringBuf(true, "none", false, "y");
		UnityJavalib.changeStringBuf(false, ":", true, "none");
		assertEquals("Olympic Craft: $1", StringManager.string_buf);

		// An unknown tag, or later an unknown uid, empties the buffer rather than keeping the old
		// text.
		UnityJavalib.setStringBuf(true, "none");
		assertEquals("", StringManager.string_buf);
		UnityJavalib.setStringBuf(false, "plain");
		assertEquals("plain", StringManager.string_buf);
		UnityJavalib.setStringBuf(99);
		assertEquals("", StringManager.string_buf);
	}

	@Test
	public void resManagerResultCodes() {
		assertNull(ResManager.searchInst("logo"));
		assertEquals(0, ResManager.addInst("logo", 1, 0x7f020002));
		// Codes: 0 means added, 1 means the tag is taken, 2 means the uid is taken; with both
		// taken the result is 1.
		assertEquals(1, ResManager.addInst("logo", 2, 0));
		assertEquals(2, ResManager.addInst("other", 1, 0));
		assertEquals(1, ResManager.addInst("logo", 1, 0));
		// Rejected calls change nothing: the first entry keeps its res_id, and uid 2 was never
		// stored.
		assertEquals(0x7f020002, ResManager.searchInst("logo").res_id);
		assertEquals("logo", ResManager.searchInst(1).tag);
		assertNull(ResManager.searchInst(2));
	}
}
