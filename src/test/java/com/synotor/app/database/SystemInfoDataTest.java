/*
 * Drives SystemInfoData against the shared database: username and mac form the key, saveSystemINfo
 * inserts or replaces, updateDeviceSystemInfo changes only an existing row, and a missing row
 * reads back as null.
 */
package com.synotor.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import com.synotor.app.MyApplication;
import com.synotor.app.domain.SystemInfoDom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoDataTest {
	private final SystemInfoData data = new SystemInfoData(MyApplication.getInstance());

	@After
	public void close() {
		DatabaseHelper.getInstance(MyApplication.getInstance()).closeDB();
	}

	private static SystemInfoDom info(String username, String mac, int openDelay) {
		SystemInfoDom s = new SystemInfoDom();
		s.setUsername(username);
		s.setDevMac(mac);
		s.setOpenDelay(openDelay);
		s.setDev_section_key("FFFF");
		s.setServer_port(8080);
		return s;
	}

	// Save inserts or updates by username and mac; update, read back and delete.
	@Test
	public void saveUpdateReadAndDelete() {
		data.saveSystemINfo(info("alice", "AA:01", 3));
		// Second save with the same key; the read expects 5, so the row was replaced, not
		// duplicated.
		data.saveSystemINfo(info("alice", "AA:01", 5));
		SystemInfoDom read = data.getDeviceSystemInfo("alice", "AA:01");
		assertEquals(5, read.getOpenDelay());
		assertEquals("FFFF", read.getDev_section_key());
		assertEquals(8080, read.getServer_port());

		data.updateDeviceSystemInfo(info("alice", "AA:01", 9));
		assertEquals(9, data.getDeviceSystemInfo("alice", "AA:01").getOpenDelay());
		// Counts every row in the table, proving the update changed the one row instead of adding
		// another.
		assertEquals(1, DatabaseUtils.queryNumEntries(
				DatabaseHelper.getInstance(MyApplication.getInstance()).getReadableDatabase(), "device_system_info"));

		// openDelay 0 plays no part; only username and mac select the row to delete.
		data.deleteDeviceSystemInfo(info("alice", "AA:01", 0));
		assertNull(data.getDeviceSystemInfo("alice", "AA:01"));
	}

	// update writes nothing where no row exists; a null username stops at MyLog.Assert.
	@Test
	public void updateWithoutRowWritesNothingAndNullUsernameAsserts() {
		data.updateDeviceSystemInfo(info("bob", "BB:02", 1));
		assertNull(data.getDeviceSystemInfo("bob", "BB:02"));
		try {
			data.getDeviceSystemInfo(null, "BB:02");
			// IllegalStateException rather than fail(), because fail throws AssertionError and the
			// catch below would swallow it.
			throw new IllegalStateException("no assertion");
		} catch (AssertionError expected) {
		}
	}
}
