/*
 * Persists sent-key records in a SQLite table, keyed by the combination of sender, receiver and
 * device MAC. Saving inserts or updates a record, and records can be deleted or listed by that key
 * or by sender and device. The DatabaseHelper obtained in the constructor is held in a static
 * field, so every instance shares the helper set most recently, and a constructor must have run
 * before any method. getContentValues and getRecordByCursor translate between SendKeyRecordDom and
 * rows using the same column constants, so a new column needs an entry in both.
 */
package com.synotor.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synotor.app.domain.SendKeyRecordDom;
import com.synotor.utils.MyLog;

import java.util.ArrayList;

public class SendKeyData {
	/**
	 * Column names used both in the SQL strings built below and as ContentValues keys; each must
	 * match the table's real column name.
	 */
	public final static String TABLE_NAME = "sendkey_record";
	public final static String COLUMN_DEV_MAC = "dev_mac";
	public final static String COLUMN_SENDER = "sender";
	public final static String COLUMN_SEND_TIME = "send_time";
	public final static String COLUMN_RECEIVER = "receiver";
	public final static String COLUNM_NICKNAME = "nickname";
	public final static String COLUMN_REMARK = "remark";
	public final static String COLUMN_LIMIT_TIME = "limit_time";
	public final static String COLUMN_DESCRIPTION = "desription";
	public final static String COLUMN_PRIVILEGE = "privilege";


	public SendKeyData(Context context) {
		doormasterHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Upsert keyed on sender, receiver and device MAC. A record with any of those three null is
	 * ignored, since they form the lookup. Example: saving sender "a", receiver "b", MAC "m"
	 * twice, starting with no such row, leaves one row whose other fields come from the second
	 * call.
	 */
	public void saveData(SendKeyRecordDom sendKeyRecord) {
		String querySql;
		String updateWhereSql;
		if (sendKeyRecord.getSender() == null
				|| sendKeyRecord.getDevMac() == null
				|| sendKeyRecord.getReceiver() == null) {
			return;
		}
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		querySql = "select * from " + SendKeyData.TABLE_NAME
				+ " where " + SendKeyData.COLUMN_SENDER + "=? and "
				+ SendKeyData.COLUMN_RECEIVER + "=? and "
				+ SendKeyData.COLUMN_DEV_MAC + "=?";

		Cursor c = database.rawQuery(
				querySql,
				new String[] { sendKeyRecord.getSender(),
						sendKeyRecord.getReceiver(), sendKeyRecord.getDevMac() });
		if (!database.isOpen()) {
			return;
		}
		// insert a new record, or update the existing one
		ContentValues values = getContentValues(sendKeyRecord);
		// With no matching row a new one is inserted; otherwise every matching row has all columns
		// rewritten, including the unchanged key columns.
		if (c.getCount() == 0) {
			database.insert(SendKeyData.TABLE_NAME, null, values);
		} else {
			updateWhereSql = COLUMN_SENDER + "=? and " + COLUMN_RECEIVER
					+ "=? and " + COLUMN_DEV_MAC + "=?";

			database.update(SendKeyData.TABLE_NAME, values, updateWhereSql,
					new String[] { sendKeyRecord.getSender(),
							sendKeyRecord.getReceiver(), sendKeyRecord.getDevMac() });
		}
		// The cursor is used only for its count, and is closed after the write.
		c.close();
	}

	/**
	 * Removes the rows matching all three key fields; unlike saveData, null key fields are not
	 * screened out here.
	 */
	public void deleteData(SendKeyRecordDom sendKeyRecord) {
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen())
			return;
		String deleteWhereSql = COLUMN_SENDER + "=? and "
				+ COLUMN_RECEIVER + "=? and "
				+ COLUMN_DEV_MAC + "=?";
		database.delete(TABLE_NAME, deleteWhereSql, new String[] { sendKeyRecord.getSender(),
				sendKeyRecord.getReceiver(), sendKeyRecord.getDevMac() });
	}

	/**
	 * Returns every record sent by username for device devmac. It returns null, not an empty list,
	 * when no row matches or the database is not open, so callers must check for null.
	 */
	public ArrayList<SendKeyRecordDom> getSendKeyRecordList(String username, String devmac) {
		SendKeyRecordDom record;
		ArrayList<SendKeyRecordDom> recordList = null;
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen())
			return recordList;

		String querySql = "select * from " + TABLE_NAME 
				+ " where " + SendKeyData.COLUMN_SENDER + "=? and "
				+ SendKeyData.COLUMN_DEV_MAC + "=?";
		Cursor c = database.rawQuery(querySql, new String[] { username, devmac });

		if (c.getCount() == 0) {
			MyLog.debug("null");
			c.close();
			return null;
		}
		// Rows are converted through getRecordByCursor and added in cursor order.
		if (c.moveToFirst()) {
			recordList = new ArrayList<SendKeyRecordDom>();
			while (!c.isAfterLast()) {
				record = getRecordByCursor(c);
				recordList.add(record);
				c.moveToNext();
			}
		}
		c.close();
		MyLog.debug(recordList.toString());
		return recordList;
	}

	/**
	 * Reads the cursor's current row by column name, so the column order of the query does not
	 * matter. Privilege is read as an int; every other field is read as a string.
	 */
	private SendKeyRecordDom getRecordByCursor(Cursor c) {
		SendKeyRecordDom record = new SendKeyRecordDom();
		record.setDevMac(c.getString(c.getColumnIndex(COLUMN_DEV_MAC)));
		record.setLimitTime(c.getString(c.getColumnIndex(COLUMN_LIMIT_TIME)));
		record.setSender(c.getString(c.getColumnIndex(COLUMN_SENDER)));
		record.setSendTime(c.getString(c.getColumnIndex(COLUMN_SEND_TIME)));
		record.setReceiver(c.getString(c.getColumnIndex(COLUMN_RECEIVER)));
		record.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
		record.setNickname(c.getString(c.getColumnIndex(COLUNM_NICKNAME)));
		record.setRemark(c.getString(c.getColumnIndex(COLUMN_REMARK)));
		record.setPrivilege(c.getInt(c.getColumnIndex(COLUMN_PRIVILEGE)));
		return record;
	}

	/**
	 * Puts all nine columns, so the update in saveData overwrites every field of the stored row,
	 * not just the changed ones.
	 */
	private ContentValues getContentValues(SendKeyRecordDom sendKeyRecord) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SENDER, sendKeyRecord.getSender());
		values.put(COLUMN_RECEIVER, sendKeyRecord.getReceiver());
		values.put(COLUMN_DEV_MAC, sendKeyRecord.getDevMac());
		values.put(COLUMN_LIMIT_TIME, sendKeyRecord.getLimitTime());
		values.put(COLUMN_SEND_TIME, sendKeyRecord.getSendTime());
		values.put(COLUMN_DESCRIPTION, sendKeyRecord.getDescription());
		values.put(COLUNM_NICKNAME, sendKeyRecord.getNickname());
		values.put(COLUMN_REMARK, sendKeyRecord.getRemark());
		values.put(COLUMN_PRIVILEGE, sendKeyRecord.getPrivilege());
		return values;
	}

	/**
	 * Deletes all records of one sender for one device. It returns without deleting if either
	 * argument is null.
	 */
	public void clearAllData(String username, String devmac) {
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (username == null || devmac == null)
			return;
		String deleteWhereSql = COLUMN_SENDER + "=? and " + COLUMN_DEV_MAC
				+ "=?";
		database.delete(TABLE_NAME, deleteWhereSql, new String[]{username,devmac});
	}

	/**
	 * Static, so the helper is shared by all instances and replaced by each constructor call.
	 */
	private static DatabaseHelper doormasterHelper = null;

}
