/*
 * Exercises the DatabaseHelper singleton against the app context: the schema it creates, its
 * table-existence check and what closeDB does to the instance and the file. Every test fetches the
 * helper afresh through helper(), because after closeDB getInstance returns a new object, and
 * @After closes it so no open database carries into the next test.
 */
package com.synotor.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synotor.app.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	/**
	 * Expected table names at version 21; DatabaseUpgradeTest reuses this list to check upgraded
	 * databases.
	 */
	static final String[] TABLES = { "user_info", "devinfo", "record", "message",
			"device_system_info", "sendkey_record", "res_users_card" };

	private DatabaseHelper helper() {
		return DatabaseHelper.getInstance(MyApplication.getInstance());
	}

	@After
	public void close() {
		helper().closeDB();
	}

	// A fresh install builds doormaster.db at version 21 with its seven tables.
	@Test
	public void freshInstallCreatesVersion21WithSevenTables() {
		SQLiteDatabase db = helper().getWritableDatabase();
		assertEquals(21, db.getVersion());
		assertTrue(db.getPath().endsWith("doormaster.db"));
		for (String table : TABLES) {
			assertTrue(table, helper().tabIsExist(table));
		}
	}

	// The name is trimmed; null and unknown names are false.
	@Test
	public void tabIsExistTrimsNameAndRejectsNullOrUnknown() {
		assertTrue(helper().tabIsExist("  sendkey_record "));
		assertFalse(helper().tabIsExist(null));
		assertFalse(helper().tabIsExist("no_such_table"));
	}

	// closeDB closes the database; a new helper opens the same file with the data.
	@Test
	public void closeDbThenReopenKeepsData() {
		DatabaseHelper first = helper();
		SQLiteDatabase db = first.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", "alice");
		db.insert("user_info", null, values);

		first.closeDB();
		// The handle taken before closeDB is closed too, so callers must not keep a SQLiteDatabase
		// across closeDB.
		assertFalse(db.isOpen());

		DatabaseHelper second = helper();
		// getInstance after closeDB builds a new helper, yet the row survives because the file is
		// the same.
		assertNotSame(first, second);
		Cursor c = second.getReadableDatabase().rawQuery("select username from user_info", null);
		assertTrue(c.moveToFirst());
		assertEquals("alice", c.getString(0));
		c.close();
	}
}
