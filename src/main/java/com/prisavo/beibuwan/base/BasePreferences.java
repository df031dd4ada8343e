/*
 * Wraps a private SharedPreferences file named after the runtime class, so each subclass gets its
 * own file. Each put or remove commits at once on the calling thread; a missing int reads as -1
 * and a missing string as null.
 */
package com.prisavo.beibuwan.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is like a SharedPreference Manager to operate a preferenceFile which named with ClassName
 *
 */
public class BasePreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * getClass gives the subclass, so the file name is the subclass's fully qualified name.
	 */
	protected String className = getClass().getName();
	protected Context context;
	
	public BasePreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(className,Context.MODE_PRIVATE);
		editor = prefs.edit();
	}	
	
	protected int getInt(String name) {
		return prefs.getInt(name, -1);
	}

	protected void putInt(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}
	
	protected String getString(String name) {
		return prefs.getString(name, null);
	}

	protected void putString(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}
	
	public void remove(String key){
		editor.remove(key);
		editor.commit();
	}

}
