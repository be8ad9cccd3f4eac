/*
 * Gives the rest of the app a static handle to the running Application and stores login state in
 * one private preferences file, which both setters reopen by name on each call.
 */
package com.synotor.app;

import android.app.Application;
import android.content.SharedPreferences;

// 应用程序类: keeps the client id and the completed-login flag in the app's SharedPreferences
public class MyApplication extends Application {
	public final static String PREFS_NAME = "synotor_app";
	public final static String KEY_CLIENT_ID = "client_id";
	public final static String KEY_COMPLETE_LOGIN = "complete_login";

	private static MyApplication instance = null;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	}

	public void setClientId(String clientId) {
		// commit writes before returning; its success flag is ignored.
		getPrefs().edit().putString(KEY_CLIENT_ID, clientId).commit();
	}

	public void setCompleteLogin(boolean completeLogin) {
		getPrefs().edit().putBoolean(KEY_COMPLETE_LOGIN, completeLogin).commit();
	}
}
