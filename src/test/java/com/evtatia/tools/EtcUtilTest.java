/*
 * Checks that the package version is read for the context's package, with null for an unknown
 * package. Also checks that a drawable id becomes an android.resource URI naming the resource's
 * package, type and entry.
 */
package com.evtatia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Package version and drawable URI. */
@RunWith(RobolectricTestRunner.class)
public class EtcUtilTest {

	@Test
	public void versionAndDrawableUri() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("1.0", EtcUtil.GetPackageVersion(context));
		assertEquals("android.resource://android/drawable/ic_delete",
				EtcUtil.getUriFromDrawable(context, android.R.drawable.ic_delete).toString());

		// Only the package name changes, so a null version comes from the failed package lookup.
		Context unknown = new ContextWrapper(context) {
			@Override
			public String getPackageName() {
				return "no.such.pkg";
			}
		};
		assertNull(EtcUtil.GetPackageVersion(unknown));
	}
}
