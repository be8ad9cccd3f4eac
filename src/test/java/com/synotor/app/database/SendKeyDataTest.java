/*
 * Drives SendKeyData against the shared database to pin its contract: sender, receiver and device
 * mac form the key for upserts and deletes, lists are filtered by sender and mac, and an empty
 * result is null rather than an empty list.
 */
package com.synotor.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;

import com.synotor.app.MyApplication;
import com.synotor.app.domain.SendKeyRecordDom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SendKeyDataTest {
	private final SendKeyData data = new SendKeyData(MyApplication.getInstance());

	@After
	public void close() {
		DatabaseHelper.getInstance(MyApplication.getInstance()).closeDB();
	}

	/**
	 * Fixed description and privilege let the test check that non-key columns are stored; remark
	 * varies to show which save won.
	 */
	private static SendKeyRecordDom record(String sender, String receiver, String mac, String remark) {
		SendKeyRecordDom r = new SendKeyRecordDom();
		r.setSender(sender);
		r.setReceiver(receiver);
		r.setDevMac(mac);
		r.setRemark(remark);
		r.setDescription("front door");
		r.setPrivilege(2);
		return r;
	}

	// Save inserts or updates by sender, receiver and mac; list, delete and clear.
	@Test
	public void saveListDeleteAndClear() {
		data.saveData(record("alice", "bob", "AA:01", "first"));
		// Same key as the first save, so this replaces that row's remark instead of adding a row.
		data.saveData(record("alice", "bob", "AA:01", "second"));
		data.saveData(record("alice", "carol", "AA:01", "x"));
		data.saveData(record("alice", "bob", "BB:02", "other device"));

		ArrayList<SendKeyRecordDom> list = data.getSendKeyRecordList("alice", "AA:01");
		assertEquals(2, list.size());
		// Row order is not asserted, so bob's row is found by receiver.
		SendKeyRecordDom bob = list.get(0).getReceiver().equals("bob") ? list.get(0) : list.get(1);
		assertEquals("second", bob.getRemark());
		assertEquals("front door", bob.getDescription());
		assertEquals(2, bob.getPrivilege());

		// remark is null here; the delete matches only on the key fields.
		data.deleteData(record("alice", "carol", "AA:01", null));
		assertEquals(1, data.getSendKeyRecordList("alice", "AA:01").size());

		data.clearAllData("alice", "AA:01");
		// clearAllData removes only this sender and mac, and the emptied list comes back as null.
		assertNull(data.getSendKeyRecordList("alice", "AA:01"));
		assertEquals(1, data.getSendKeyRecordList("alice", "BB:02").size());
	}

	// A null sender, receiver or mac writes nothing, and the list is null when nothing matches.
	@Test
	public void saveWithNullKeyWritesNothing() {
		data.saveData(record(null, "bob", "AA:01", "r"));
		data.saveData(record("alice", null, "AA:01", "r"));
		data.saveData(record("alice", "bob", null, "r"));
		assertNull(data.getSendKeyRecordList("alice", "AA:01"));
		assertEquals(0, DatabaseUtils.queryNumEntries(
				DatabaseHelper.getInstance(MyApplication.getInstance()).getReadableDatabase(), "sendkey_record"));
	}
}
