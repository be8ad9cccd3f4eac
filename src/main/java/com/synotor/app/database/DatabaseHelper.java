/*
 * Holds the app's SQLite schema as table-creation statements, builds all seven tables when the
 * database file is new, and brings older files up to DATABASE_VERSION one version step at a time.
 * One shared helper is handed out by getInstance and cleared by closeDB. Many migration steps drop
 * tables and so discard their rows, and most of them also reset login-related state on
 * MyApplication so the app has to fetch data again. tabIsExist checks sqlite_master for a table
 * name.
 */
package com.synotor.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synotor.app.MyApplication;
import com.synotor.utils.MyLog;

// 大数据库管理类
public class DatabaseHelper extends SQLiteOpenHelper {
	// 数据库
	private static final String DB_NAME = "doormaster.db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 21;
	// table create statement user table
	private static final String USER_INFO_TABLE = "create table if not exists user_info( client_id TEXT, username TEXT, nickname TEXT, password TEXT, "
			+ "identity TEXT, MD5 INTEGER, shake_button INTEGER, bright_screen INTEGER, shake_distance INTEGER, "
			+ "auto_distance INTEGER, auto_open INTEGER, server_ip TEXT, server_port TEXT, wifi_name TEXT, "
			+ "wifi_pswd TEXT, static_ip TEXT, subnet_mask TEXT, device_server_ip TEXT, device_server_port TEXT, "
			+ "gateway TEXT, dns TEXT, cardno TEXT );";

	// table create statement for devices table
	private static final String DEVICEDATA = "create table if not exists devinfo( "
			+ "username TEXT, dev_type INTEGER,dev_res INTEGER, dev_res_phone TEXT, privilege INTEGER, dev_mac TEXT, dev_sn TEXT, dev_name TEXT, dev_password TEXT, "
			+ "super_manager_pwd TEXT, start_date TEXT, end_date TEXT, use_count INTEGER, open_distance INTEGER, valid_type INTEGER, "
			+ "open_type INTEGER, support_fun INTEGER, support_wifi INTEGER, section INTEGER, sectionkey TEXT, door_no INTEGER, e_key TEXT, cardno TEXT, reader_sn TEXT, "
			+ "back_up INTEGER, enable INTEGER, function TEXT, dev_id INTEGER );";

	// table create statement for open record table
	private static final String OPENRECORD = "create table if not exists record( "
			+ "id INTEGER PRIMARY KEY, dev_mac TEXT, dev_name TEXT, dev_sn TEXT, upload_state INTEGER, event_time TEXT, "
			+ "action_time INTEGER, op_time INTEGER, op_ret INTEGER, op_user TEXT );";

	// table create statement for message table
	private static final String MESSAGEDATA = "create table if not exists message( "
			+ "username TEXT, id INTEGER, sender TEXT, sender_time TEXT, msg_image_type INTEGER, msg_image_content TEXT, content TEXT, door_no TEXT, read INTEGER );";

	// table create statement for device system info table
	private static final String DEVICE_SYSTEM_INFO = "create table if not exists device_system_info( username TEXT, dev_mac TEXT, wiegand INTEGER, "
			+ "open_delay INTEGER, reg_card_num INTEGER, reg_phone_num INTEGER, control_way INTEGER, max_container INTEGER, device_door_no INTEGER, "
			+ "device_mifare_section INTEGER, device_section_key TEXT, server_ip TEXT, server_port INTEGER, wifi_name TEXT, wifi_pwd TEXT, config_function INTEGER, "
			+ "device_date TEXT, device_type INTEGER, version INTEGER );";

	// table create statement for send key record
	private static final String SENDKEY_DATA = "create table if not exists sendkey_record( "
			+ "sender TEXT, dev_mac TEXT, receiver TEXT, limit_time TEXT, desription TEXT, nickname TEXT, remark TEXT, privilege INTEGER, send_time TEXT );";

	// table create statement for user and orginaztion table
	private static final String RES_USERS_CARD = "create table if not exists res_users_card( username TEXT, dbname_company TEXT, section_key TEXT, "
			+ "section INTEGER, cardno TEXT );";

	/**
	 * Shared helper returned by getInstance; closeDB sets it back to null, so the next getInstance
	 * call builds a fresh helper.
	 */
	private static DatabaseHelper instance = null;

	/**
	 * Private so callers go through getInstance; passing DATABASE_VERSION makes SQLiteOpenHelper
	 * call onCreate for a new file or onUpgrade when the stored version is lower.
	 */
	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	public static DatabaseHelper getInstance(Context ctx) {
		if (instance == null) {
			// Keeps the application context rather than the caller's context, so the cached helper
			// does not hold on to a short-lived Activity.
			instance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// For a brand-new file this logs 0, because SQLiteOpenHelper stores the version only after
		// onCreate returns.
		MyLog.debug("db version: " + db.getVersion());
		// Every statement uses "if not exists", so an existing table and its rows are left alone;
		// the migrations reuse the same constants after a drop to get the current column layout.
		db.execSQL(USER_INFO_TABLE);
		db.execSQL(DEVICEDATA);
		db.execSQL(OPENRECORD);
		db.execSQL(MESSAGEDATA);
		db.execSQL(DEVICE_SYSTEM_INFO);
		db.execSQL(SENDKEY_DATA);
		db.execSQL(RES_USERS_CARD);

		MyLog.debug(db.getPath());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLog.debug("db new Version" + Integer.toString(newVersion) + " old version: " + Integer.toString(oldVersion));

		// One step per stored version: case N moves the schema from N to N+1. For example,
		// oldVersion 15 and newVersion 21 run cases 15, 16, 17, 18, 19 and 20 in that order.
		// Versions with no case fall to default and change nothing.
		for (int version = oldVersion; version < newVersion; version++) {
			switch (version) {
					case 4: {
					// Clears the stored client id because the five tables dropped below lose all
					// their rows; sendkey_record and res_users_card are kept.
					MyApplication.getInstance().setClientId(null);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL("drop table if exists 'message'");
					db.execSQL("drop table if exists 'record'");
					db.execSQL("drop table if exists 'device_system_info'");
					
					db.execSQL(USER_INFO_TABLE);
					db.execSQL(DEVICEDATA);
					db.execSQL(OPENRECORD);
					db.execSQL(MESSAGEDATA);
					db.execSQL(DEVICE_SYSTEM_INFO);
				}
				break;
					case 5: {
					MyApplication.getInstance().setClientId(null);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL("drop table if exists 'message'");
					db.execSQL("drop table if exists 'record'");
					db.execSQL("drop table if exists 'device_system_info'");
					db.execSQL(USER_INFO_TABLE);
					db.execSQL(DEVICEDATA);
					db.execSQL(OPENRECORD);
					db.execSQL(MESSAGEDATA);
					db.execSQL(DEVICE_SYSTEM_INFO);
				}
				break;
					case 6: {
					// Adds sendkey_record; if the table already exists, "if not exists" leaves it
					// unchanged.
					db.execSQL(SENDKEY_DATA);
				}
				break;
					case 7: {
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL(DEVICEDATA);
				}
				break;
					case 9: {
					// Rebuilds user_info and copies only the listed columns, matched by position.
					// identity gets the literal from the select instead of an old value, and every
					// column not listed becomes NULL.
					db.execSQL("alter table user_info rename to temp_user;");
					db.execSQL(USER_INFO_TABLE);
					String INSERT_USERDATA = "insert into user_info(client_id,cardno,MD5,username,nickname,password,shake_button,identity) select client_id,cardno,MD5,username,nickname,password,shake_button,\"\" from temp_user";
					db.execSQL(INSERT_USERDATA);
					db.execSQL("drop table temp_user");
				}
				// falls through to the sendkey_record migration
					case 8: {
					// Runs for version 8 and, by fall-through, also for version 9. An upgrade that
					// starts at 8 therefore passes through this block twice. receiver, sender and
					// the other listed columns keep their values, desription gets the literal, and
					// nickname, remark and privilege become NULL.
					MyLog.debug("alter");
					db.execSQL("alter table sendkey_record rename to _temp_sendkey;");
					db.execSQL(SENDKEY_DATA);
					MyLog.debug("insert");
					String INSERT_DATA = "insert into sendkey_record(dev_mac, limit_time, receiver, sender, send_time, desription) select dev_mac, limit_time, receiver, sender, send_time,\"\" from _temp_sendkey";
					db.execSQL(INSERT_DATA);
					MyLog.debug("drop");
					db.execSQL("drop table _temp_sendkey");
				}
				break;
					case 10: {
					// Same full wipe as cases 4 and 5: the client id is cleared, and the five user
					// and device tables are dropped and recreated empty.
					MyApplication.getInstance().setClientId(null);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL("drop table if exists 'message'");
					db.execSQL("drop table if exists 'record'");
					db.execSQL("drop table if exists 'device_system_info'");
					
					db.execSQL(USER_INFO_TABLE);
					db.execSQL(DEVICEDATA);
					db.execSQL(OPENRECORD);
					db.execSQL(MESSAGEDATA);
					db.execSQL(DEVICE_SYSTEM_INFO);
					MyLog.debug("database version code : 10");
				}
				break;
					case 11: {
					MyApplication.getInstance().setClientId(null);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL("drop table if exists 'message'");
					db.execSQL("drop table if exists 'record'");
					db.execSQL("drop table if exists 'device_system_info'");
					
					db.execSQL(USER_INFO_TABLE);
					db.execSQL(DEVICEDATA);
					db.execSQL(OPENRECORD);
					db.execSQL(MESSAGEDATA);
					db.execSQL(DEVICE_SYSTEM_INFO);
					MyLog.debug("database version code : 11");
				}
				break;
					case 12: {
					// This wipe is wider than the earlier ones. It also drops sendkey_record and
					// res_users_card, and it clears the completed-login flag rather than the
					// client id.
					MyApplication.getInstance().setCompleteLogin(false);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL("drop table if exists 'message'");
					db.execSQL("drop table if exists 'record'");
					db.execSQL("drop table if exists 'device_system_info'");
					db.execSQL("drop table if exists 'sendkey_record'");
					db.execSQL("drop table if exists 'res_users_card'");
					
					db.execSQL(USER_INFO_TABLE);
					db.execSQL(DEVICEDATA);
					db.execSQL(OPENRECORD);
					db.execSQL(MESSAGEDATA);
					db.execSQL(DEVICE_SYSTEM_INFO);
					db.execSQL(SENDKEY_DATA);
					db.execSQL(RES_USERS_CARD);
					
					MyLog.debug("database version code : 12");
				}
				break;
					case 13: {
					MyApplication.getInstance().setCompleteLogin(false);
					db.execSQL("drop table if exists 'user_info'");
					// Only user_info is emptied and recreated; the device, record and message
					// tables keep their rows.
					db.execSQL(USER_INFO_TABLE);
					MyLog.debug("database version code : 13");
				}
				break;
					case 14: {
					MyApplication.getInstance().setCompleteLogin(false);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL(USER_INFO_TABLE);
					MyLog.debug("database version code : 14");
				}
				break;
				case 15: {
					MyApplication.getInstance().setCompleteLogin(false);
					// Rebuilds device_system_info with the current columns; stored system info for
					// every device is lost.
					db.execSQL("drop table if exists 'device_system_info'");
					db.execSQL(DEVICE_SYSTEM_INFO);
					MyLog.debug("database version code : 15");
				}
				break;
				case 16: {
					MyApplication.getInstance().setCompleteLogin(false);
					db.execSQL("drop table if exists 'user_info'");
					db.execSQL(USER_INFO_TABLE);
					MyLog.debug("database version code : 15");
				}
				break;
				case 17:{
					MyApplication.getInstance().setCompleteLogin(false);
					// Unlike the other user_info steps, this one keeps user rows by copying them
					// into the new layout.
					UpgradeV17(db);
				}
				break;
				case 18:{
					MyApplication.getInstance().setCompleteLogin(false);
					// Drops devinfo, so every stored device row is lost and has to be loaded
					// again.
					db.execSQL("drop table if exists 'devinfo'");
					db.execSQL(DEVICEDATA);
				}
				break;
				case 19:{
					MyApplication.getInstance().setCompleteLogin(false);
					// Drops sendkey_record, which discards all sent-key history.
					db.execSQL("drop table if exists 'sendkey_record'");
					db.execSQL(SENDKEY_DATA);
				}
				break;
				case 20: {
					MyApplication.getInstance().setCompleteLogin(false);
					db.execSQL("drop table if exists 'device_system_info'");
					db.execSQL(DEVICE_SYSTEM_INFO);
					MyLog.debug("database version code : 20");
				}
				break;
				// Versions below 4, plus any version with no case, such as 21 or higher, need no
				// change.
				default:
				break;
			}
		}
	}

	/**
	 * Returns false for a null name, for a name that matches no table, or when opening the
	 * database or running the query throws; the exception is only logged. The name is trimmed
	 * first, so "devinfo " matches devinfo. Calling getWritableDatabase here can run onCreate or
	 * onUpgrade if the file is not open yet.
	 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			SQLiteDatabase db = getWritableDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?;";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			try {
				// count(*) always returns exactly one row, so the check rests on count being above
				// zero rather than on whether a row exists.
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}
			} finally {
				// Closes the cursor even if reading the count throws.
				cursor.close();
			}
		} catch (Exception e) {
			MyLog.debug(e.getMessage());
		}
		return result;
	}

	/**
	 * Opens the database if needed, closes it, and drops the shared helper. Any later use must
	 * call getInstance again to get a new helper.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if closing failed, so a broken helper is not handed out again.
			instance = null;
		}
	}
	
	/**
	 * Copy-rename migration: rename the old table, create the new layout, copy the rows, then drop
	 * the old table. Inside onUpgrade, SQLiteOpenHelper runs these statements in one transaction,
	 * so a failing statement rolls back the whole upgrade.
	 */
	private void UpgradeV17(SQLiteDatabase db){
		// 将原来的user_info重命名为temp_user_info
		StringBuffer sb1 = new StringBuffer();
		sb1.append(" ALTER TABLE ");
		sb1.append("user_info");
		sb1.append(" RENAME TO ");
		sb1.append("temp_");
		sb1.append("user_info");
		// The rename must come first; otherwise USER_INFO_TABLE's "if not exists" would skip
		// creation and keep the old layout.
		db.execSQL(sb1.toString());
		
		// 创建新的表user_info
		db.execSQL(USER_INFO_TABLE);
		
		// 复制数据到新的表中
		StringBuilder sb3 = new StringBuilder();
		sb3.append("INSERT INTO ");
		sb3.append("user_info");
		// device_server_ip and device_server_port are not listed, so they are NULL in
		// every copied row. Both column lists must stay in the same order, because values are
		// matched by position.
		sb3.append("(client_id,username,nickname,password,identity,MD5,shake_button,bright_screen,shake_distance,auto_distance,auto_open,server_ip,server_port,wifi_name,wifi_pswd,static_ip,subnet_mask,gateway,dns,cardno)");
		sb3.append(" SELECT ");
		sb3.append("client_id,username,nickname,password,identity,MD5,shake_button,bright_screen,shake_distance,auto_distance,auto_open,server_ip,server_port,wifi_name,wifi_pswd,static_ip,subnet_mask,gateway,dns,cardno");
		sb3.append(" FROM ");
		sb3.append("temp_user_info");
		// Copies every row from temp_user_info. The target column list and the select list must
		// name the same columns in the same order.
		db.execSQL(sb3.toString());
		
		StringBuilder sb4 = new StringBuilder();
		sb4.append(" DROP TABLE ");
		sb4.append("temp_user_info");
		// The temporary table is dropped only after the copy succeeds, so a failed copy does not
		// lose the source rows within the transaction.
		db.execSQL(sb4.toString());
	}
}
