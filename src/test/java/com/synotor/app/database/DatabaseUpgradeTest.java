/*
 * Simulates old installs by building the current schema, writing a user row and lowering the
 * stored version, so that reopening triggers the helper's upgrade from that version up to 21. Each
 * case then checks what the upgrade keeps or resets.
 */
package com.synotor.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synotor.app.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// An older doormaster.db is upgraded step by step to version 21.
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
	private final MyApplication app = MyApplication.getInstance();

	@After
	public void close() {
		DatabaseHelper.getInstance(app).closeDB();
	}

	// Builds the database, adds a user_info row, sets the version back and reopens it.
	private SQLiteDatabase upgradeFrom(int oldVersion) {
		SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", "alice");
		values.put("password", "secret");
		db.insert("user_info", null, values);
		// Lowering user_version makes the next open see an older database; the assertion below
		// shows it ends at 21.
		db.setVersion(oldVersion);
		// Closing first is required, because the reopen through a fresh helper is what runs the
		// upgrade.
		DatabaseHelper.getInstance(app).closeDB();
		db = DatabaseHelper.getInstance(app).getWritableDatabase();
		assertEquals(21, db.getVersion());
		return db;
	}

	@Test
	public void fromVersion5RunsEveryStepAndResetsLogin() {
		app.setClientId("client-1");
		// Set before the upgrade so the test can see both values cleared afterwards.
		app.setCompleteLogin(true);
		upgradeFrom(5);
		for (String table : DatabaseHelperTest.TABLES) {
			assertTrue(table, DatabaseHelper.getInstance(app).tabIsExist(table));
		}
		SharedPreferences prefs = app.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE);
		assertNull(prefs.getString(MyApplication.KEY_CLIENT_ID, null));
		assertFalse(prefs.getBoolean(MyApplication.KEY_COMPLETE_LOGIN, true));
	}

	@Test
	public void fromVersion9Opens() {
		// Passes if the upgrade from 9 finishes without throwing and reaches version 21, which
		// upgradeFrom checks.
		upgradeFrom(9);
	}

	@Test
	public void fromVersion17KeepsUserRowsWithPassword() {
		Cursor c = upgradeFrom(17).rawQuery("select username, password from user_info", null);
		assertTrue(c.moveToFirst());
		assertEquals("alice", c.getString(0));
		assertEquals("secret", c.getString(1));
		c.close();
	}
}
