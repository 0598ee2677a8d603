package lib.base.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the base library's preferences helper: one SharedPreferences file, with the
 * writes batched in one editor until commit.
 */
public class PreferenceStore {

	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PreferenceStore(Context context, String name, int mode) {
		prefs = context.getSharedPreferences(name, mode);
	}

	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	public void putString(String key, String value) {
		edit().putString(key, value);
	}

	public void putLong(String key, long value) {
		edit().putLong(key, value);
	}

	public void putBoolean(String key, boolean value) {
		edit().putBoolean(key, value);
	}

	public void remove(String key) {
		edit().remove(key);
	}

	public boolean commit() {
		return editor == null || editor.commit();
	}
}
