/*
 * Stores one row of device system settings per username and device MAC pair in a SQLite table.
 * saveSystemINfo does an insert-or-update, and there are separate update, delete and single-row
 * read methods. getContentValues writes every column constant and getSystemInfoByCursor reads
 * every one, so the two must change together with the column list. The DatabaseHelper sits in a
 * static field set by the constructor, so all instances share the helper supplied most recently,
 * and a constructor must have run first. Every public method returns early without effect when the
 * writable database is not open.
 */
package com.synotor.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synotor.app.domain.SystemInfoDom;
import com.synotor.utils.MyLog;

/**
 * 类说明 This is the control layer accessing to the database,get or set several data
 */

public class SystemInfoData {
	/**
	 * Column name constants used both in the SQL strings and as ContentValues keys; each must
	 * match the table's actual column name.
	 */
	public final static String TABLE_NAME = "device_system_info";
	public final static String COLUMN_SYSTEM_WIEGAND = "wiegand";
	public final static String COLUMN_SYSTEM_OPENDELY = "open_delay";
	public final static String COLUMN_SYSTEM_REG_CARD_NUM = "reg_card_num";
	public final static String COLUMN_SYSTEM_REG_PHONE_NUM = "reg_phone_num";
	public final static String COLUMN_SYSTEM_VERSION = "version";
	public final static String COLUMN_SYSTEM_CONTROL_WAY = "control_way";
	public final static String COLUMN_SYSTEM_MAX_CONTAINER = "max_container";
	public final static String COLUMN_SYSTEM_DEV_DOOR_NO = "device_door_no";
	public final static String COLUMN_SYSTEM_DEV_MIFARE_SECTION = "device_mifare_section";
	public final static String COLUMN_SYSTEM_DEV_SECTION_KEY = "device_section_key";
	public final static String COLUMN_SYSTEM_DEV_TYPE = "device_type";
	public final static String COLUMN_SYSTEM_SERVER_IP = "server_ip";
	public final static String COLUMN_SYSTEM_SERVER_PORT = "server_port";
	public final static String COLUMN_SYSTEM_WIFI_NAME = "wifi_name";
	public final static String COLUMN_SYSTEM_WIFI_PWD = "wifi_pwd";
	public final static String COLUMN_SYSTEM_CONFIG_FUNCTION = "config_function";
	public final static String COLUMN_SYSTEM_DEVICE_DATE = "device_date";
	public final static String COLUMN_DEVICE_MAC = "dev_mac";
	public final static String COLUMN_USERNAME = "username";

	public SystemInfoData(Context context) {
		doormasterHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Static: shared across all instances and overwritten by each construction.
	 */
	private static DatabaseHelper doormasterHelper =null;

	/**
	 * Upsert keyed on username plus device MAC. With no matching row the values are inserted;
	 * otherwise all matching rows get every column rewritten. Example: starting with no row,
	 * saving user "u" and MAC "m" with open delay 3 and then with 5 leaves one row holding 5.
	 */
	public void saveSystemINfo(SystemInfoDom systeminfo) {
		String querySql;
		MyLog.Assert(null != systeminfo);
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen()) {
			return;
		}
		querySql = "select * from " + SystemInfoData.TABLE_NAME
				+ " where " + COLUMN_USERNAME + "=? and "
				+ COLUMN_DEVICE_MAC + "=?";

		Cursor c = database.rawQuery(querySql,
				new String[] { systeminfo.getUsername(),systeminfo.getDevMac() });
		ContentValues values = getContentValues(systeminfo);
		if (c.getCount() == 0) {
			database.insert(SystemInfoData.TABLE_NAME, null, values);
		} else {
			String whereSql = COLUMN_USERNAME + "=? and " + COLUMN_DEVICE_MAC
					+ "=?";
			database.update(SystemInfoData.TABLE_NAME, values, whereSql,
					new String[] { systeminfo.getUsername(),systeminfo.getDevMac() });
		}
		c.close();
	}

	/**
	 * Deletes the rows for the record's username and MAC; the other fields of the passed object
	 * play no part.
	 */
	public void deleteDeviceSystemInfo(SystemInfoDom systeminfo) {
		MyLog.Assert(null != systeminfo);
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen())
			return;
		String deleteWhereSql = COLUMN_USERNAME + "=? and "
				+ COLUMN_DEVICE_MAC + "=?";
		database.delete(SystemInfoData.TABLE_NAME, deleteWhereSql, new String[] {
				systeminfo.getUsername(),systeminfo.getDevMac() });
	}

	/**
	 * Only updates. If no row matches the username and MAC, nothing is written, whereas
	 * saveSystemINfo would insert a row.
	 */
	public void updateDeviceSystemInfo(SystemInfoDom systeminfo) {
		MyLog.Assert(null != systeminfo);
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen())
			return;
		ContentValues values = getContentValues(systeminfo);
		String whereSql = COLUMN_USERNAME + "=? and "
				+ COLUMN_DEVICE_MAC + "=?";
		database.update(TABLE_NAME, values, whereSql, new String[] {
				systeminfo.getUsername(),systeminfo.getDevMac() });
	}

	/**
	 * Returns the settings for one username and MAC. It returns null when the database is not open
	 * or no row matches.
	 */
	public SystemInfoDom getDeviceSystemInfo(String username,String devmac) {
		SystemInfoDom systemDeviceInfo = null;
		MyLog.Assert(null != username);
		MyLog.Assert(null != devmac);
		SQLiteDatabase database = doormasterHelper.getWritableDatabase();
		if (!database.isOpen())
			return null;
		String querySql = "select * from " + TABLE_NAME
				+ " where " + COLUMN_USERNAME + "=? and "
				+ COLUMN_DEVICE_MAC + "=?";
		Cursor c = database.rawQuery(querySql, new String[] { username,devmac });
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		// Walks all matching rows and keeps the last one. saveSystemINfo inserts at most one row
		// per call, but if two rows matched, the later one in cursor order would be returned.
		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				systemDeviceInfo = getSystemInfoByCursor(c);
				c.moveToNext();
			}
		}
		c.close();
		return systemDeviceInfo;
	}

	/**
	 * Maps the cursor's current row to a SystemInfoDom by column name. Username, MAC, section key,
	 * server IP, WiFi name, WiFi password and device date are read with getString; every other
	 * column is read with getInt.
	 */
	private SystemInfoDom getSystemInfoByCursor(Cursor c) {
		SystemInfoDom deviceinfo;
		MyLog.Assert(null != c);
		MyLog.Assert(c.getCount() > 0);
		deviceinfo = new SystemInfoDom();
		deviceinfo.setUsername(c.getString(c
				.getColumnIndex(COLUMN_USERNAME)));
		deviceinfo.setDevMac(c.getString(c
				.getColumnIndex(COLUMN_DEVICE_MAC)));
		deviceinfo.setWiegand(c.getInt(c
				.getColumnIndex(COLUMN_SYSTEM_WIEGAND)));
		deviceinfo.setRegCardNum(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_REG_CARD_NUM)));
		deviceinfo.setOpenDelay(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_OPENDELY)));
		deviceinfo.setRegPhoneNum(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_REG_PHONE_NUM)));
		deviceinfo.setVersion(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_VERSION)));
		deviceinfo.setControlWay(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_CONTROL_WAY)));
		deviceinfo.setMaxContainer(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_MAX_CONTAINER)));

		deviceinfo.setDev_door_no(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_DEV_DOOR_NO)));
		deviceinfo.setDev_mifare(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_DEV_MIFARE_SECTION)));
		deviceinfo
				.setDev_section_key(c.getString(c.getColumnIndex(
						COLUMN_SYSTEM_DEV_SECTION_KEY)));

		deviceinfo.setDev_type(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_DEV_TYPE)));
		deviceinfo.setServer_ip(c.getString(c.getColumnIndex(
				COLUMN_SYSTEM_SERVER_IP)));
		deviceinfo.setServer_port(c.getInt(c.getColumnIndex(
				COLUMN_SYSTEM_SERVER_PORT)));
		deviceinfo.setWiFiName(c.getString(c.getColumnIndex(
				COLUMN_SYSTEM_WIFI_NAME)));
		deviceinfo.setWiFiPwd(c.getString(c.getColumnIndex(
				COLUMN_SYSTEM_WIFI_PWD)));
		deviceinfo
				.setConfig_function(c.getInt(c.getColumnIndex(
						COLUMN_SYSTEM_CONFIG_FUNCTION)));
		deviceinfo
				.setDevice_date(c.getString(c.getColumnIndex(
						COLUMN_SYSTEM_DEVICE_DATE)));

		return deviceinfo;
	}

	/**
	 * Builds ContentValues holding all 19 columns, including the key columns, so an update
	 * rewrites username and MAC with the same values used in its WHERE clause.
	 */
	private ContentValues getContentValues(SystemInfoDom systeminfo) {
		MyLog.Assert(null != systeminfo);
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERNAME, systeminfo.getUsername());
		values.put(COLUMN_DEVICE_MAC, systeminfo.getDevMac());
		values.put(COLUMN_SYSTEM_WIEGAND, systeminfo.getWiegand());
		values.put(COLUMN_SYSTEM_OPENDELY, systeminfo.getOpenDelay());
		values.put(COLUMN_SYSTEM_REG_CARD_NUM, systeminfo.getRegCardNum());
		values.put(COLUMN_SYSTEM_REG_PHONE_NUM, systeminfo.getRegPhoneNum());
		values.put(COLUMN_SYSTEM_VERSION, systeminfo.getVersion());
		values.put(COLUMN_SYSTEM_CONTROL_WAY, systeminfo.getControlWay());
		values.put(COLUMN_SYSTEM_MAX_CONTAINER, systeminfo.getMaxContainer());
		values.put(COLUMN_SYSTEM_DEV_DOOR_NO, systeminfo.getDev_door_no());
		values.put(COLUMN_SYSTEM_DEV_MIFARE_SECTION,
				systeminfo.getDev_mifare());
		values.put(COLUMN_SYSTEM_DEV_SECTION_KEY,
				systeminfo.getDev_section_key());
		values.put(COLUMN_SYSTEM_DEV_TYPE, systeminfo.getDev_type());
		values.put(COLUMN_SYSTEM_SERVER_IP, systeminfo.getServer_ip());
		values.put(COLUMN_SYSTEM_SERVER_PORT, systeminfo.getServer_port());
		values.put(COLUMN_SYSTEM_WIFI_NAME, systeminfo.getWiFiName());
		values.put(COLUMN_SYSTEM_WIFI_PWD, systeminfo.getWiFiPwd());
		values.put(COLUMN_SYSTEM_CONFIG_FUNCTION,
				systeminfo.getConfig_function());
		values.put(COLUMN_SYSTEM_DEVICE_DATE, systeminfo.getDevice_date());
		return values;
	}

}
