/*
 * Stores session values in one private SharedPreferences file named by PREFS_KEY, reached through
 * the BaseApplication singleton. Each save method opens an editor, writes one key, commits
 * synchronously and returns commit's success flag. Each typed getter returns the caller's default
 * when the key is missing. Serializable objects are turned into strings by ObjectSerializer before
 * storage and turned back on read.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vn.dorroto.lib.self.BaseApplication;

import java.io.IOException;
import java.io.Serializable;

public class SavedStore {
	/**
	 * Every method shares this one preferences file, so a key must not be reused for values of
	 * different types.
	 */
	private static final String PREFS_KEY = "account-session";

	public static boolean saveObject(String key, Serializable object) throws IOException {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.putString(key, ObjectSerializer.serialize(object));
		// commit writes on the calling thread and reports whether the write succeeded.
		return prefs.commit();
	}
	public static Object getObject(String key) throws IOException {
		SharedPreferences prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		// A missing key passes null to ObjectSerializer.deserialize.
		return ObjectSerializer.deserialize(prefs.getString(key, null));
	}
	public static boolean saveString(String key, String value)  {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.putString(key, value);
		return prefs.commit();
	}
	public static String getString(String key, String defVal)  {
		SharedPreferences prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		return prefs.getString(key, defVal);
	}

	public static boolean saveBoolean(String key, boolean value)  {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, value);
		return prefs.commit();
	}
	public static boolean getBoolean(String key, boolean defVal)  {
		SharedPreferences prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defVal);
	}

	public static boolean saveInt(String key, int value)  {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.putInt(key, value);
		return prefs.commit();
	}
	/**
	 * Reading a key with a getter of a different type than it was saved with throws
	 * ClassCastException, e.g. getInt on a key written by saveString.
	 */
	public static int getInt(String key, int defVal)  {
		SharedPreferences prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		return prefs.getInt(key, defVal);
	}

	public static boolean saveLong(String key, long value)  {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.putLong(key, value);
		return prefs.commit();
	}
	public static long getLong(String key, long defVal)  {
		SharedPreferences prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
		return prefs.getLong(key, defVal);
	}

	/**
	 * Removes the key whatever type it was stored as; a missing key changes nothing.
	 */
	public static void clear(String key) {
		SharedPreferences.Editor prefs = BaseApplication.getApplication().getApplicationContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE).edit();
		prefs.remove(key);
		prefs.commit();
	}
}
