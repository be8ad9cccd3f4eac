/*
 * Static helpers: debug logs under one fixed tag, and Assert throws AssertionError on false even
 * when assert statements are disabled.
 */
package com.synotor.utils;

import android.util.Log;

// 日志工具类
public class MyLog {
	public final static String TAG = "synotor";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void Assert(boolean condition) {
		if (!condition) {
			throw new AssertionError();
		}
	}
}
