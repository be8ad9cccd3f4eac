/*
 * Runs under Robolectric and reads the preferences file back directly, by PREFS_NAME and the key
 * constants rather than through MyApplication, so a changed file or key name fails here.
 */
package com.synotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	// The host starts MyApplication from the manifest, and it keeps its values.
	@Test
	public void hostStartsMyApplicationWhichKeepsClientIdAndLoginFlag() {
		MyApplication app = MyApplication.getInstance();
		// Proves that onCreate ran on the host-created instance, so the static handle is set
		// before tests use it.
		assertSame(RuntimeEnvironment.getApplication(), app);

		app.setClientId("client-1");
		app.setCompleteLogin(true);
		SharedPreferences prefs = app.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals("client-1", prefs.getString(MyApplication.KEY_CLIENT_ID, null));
		assertTrue(prefs.getBoolean(MyApplication.KEY_COMPLETE_LOGIN, false));
	}
}
