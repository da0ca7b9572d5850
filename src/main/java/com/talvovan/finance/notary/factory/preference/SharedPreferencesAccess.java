/*
 * Wraps one SharedPreferences file named treasure_pref and namespaces every key as module,
 * underscore, key, so saveString("a", "b", v) writes the entry a_b; each two-argument overload
 * uses the module default. Writes go through apply, which returns at once and saves in the
 * background, unless an overload takes now set to true and uses commit, which writes before
 * returning. Save, remove and contains ignore a null module or key, while the get methods do not
 * check and would read a key such as null_b. getAll and clear act on every entry whose full key
 * starts with a prefix.
 */
package com.talvovan.finance.notary.factory.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talvovan.finance.notary.NotaryLitigantApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 内部使用
 * 采用了模式分组的的方式来进行存取
 */
class SharedPreferencesAccess {

    public static final String MODULE_DEFAULT = "default";
    /**
     * Name of the single preferences file, opened in MODE_PRIVATE so only this app can read it.
     */
    public static final String PREF_NAME = "treasure_pref";

    private SharedPreferences mSharedPreferences;
    /**
     * Created lazily in getInstance; the first call needs NotaryLitigantApplication.getInstance to
     * return the running application, because the constructor takes its context.
     */
    private static SharedPreferencesAccess sInstance;

    private SharedPreferencesAccess() {
        mSharedPreferences = NotaryLitigantApplication.getInstance().getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesAccess getInstance() {
        // Every call takes the lock, so only one instance is built and no thread can observe a
        // partly constructed one.
        synchronized (SharedPreferencesAccess.class) {
            if (sInstance == null) {
                sInstance = new SharedPreferencesAccess();
            }
        }
        return sInstance;
    }

    // ----------------StringPreference----------------
    public String getString(String module, String key, String defaultValue) {
        key = module + "_" + key;
        return mSharedPreferences.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getString(MODULE_DEFAULT, key, defaultValue);
    }

    public void saveString(String module, String key, String value) {
        saveString(module, key, value, false);
    }

    public void saveString(String module, String key, String value, boolean now) {
        // Returns silently on a null module or key rather than storing under a key like null_x; a
        // null value is passed through to putString.
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        if (now) {
            // commit blocks until the write reaches disk, while apply updates memory at once and
            // writes later, so the value is readable right away but may not yet be on disk.
            mSharedPreferences.edit().putString(key, value).commit();
        } else {
            mSharedPreferences.edit().putString(key, value).apply();
        }
    }

    public void saveString(String key, String value) {
        saveString(MODULE_DEFAULT, key, value);
    }

    // ----------------StringSetPreference----------------
    public Set<String> getStringSet(String module, String key, Set<String> defaultValues) {
        key = module + "_" + key;
        return mSharedPreferences.getStringSet(key, defaultValues);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return getStringSet(MODULE_DEFAULT, key, defaultValues);
    }

    public void saveStringSet(String module, String key, Set<String> values) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        // Always applied asynchronously; there is no now variant for sets.
        mSharedPreferences.edit().putStringSet(key, values).apply();
    }

    public void saveStringSet(String key, Set<String> values) {
        saveStringSet(MODULE_DEFAULT, key, values);
    }

    // ----------------IntPreference----------------
    public int getInt(String module, String key, int defaultValue) {
        key = module + "_" + key;
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getInt(MODULE_DEFAULT, key, defaultValue);
    }

    public void saveInt(String module, String key, int value) {
        saveInt(module, key, value, false);
    }

    public void saveInt(String module, String key, int value, boolean now) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        if (now) {
            mSharedPreferences.edit().putInt(key, value).commit();
        } else {
            mSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public void saveInt(String key, int value) {
        saveInt(MODULE_DEFAULT, key, value);
    }

    // ----------------LongPreference----------------
    public long getLong(String module, String key, long defaultValue) {
        key = module + "_" + key;
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getLong(MODULE_DEFAULT, key, defaultValue);
    }

    public void saveLong(String module, String key, long value, boolean now) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        if (now) {
            mSharedPreferences.edit().putLong(key, value).commit();
        } else {
            mSharedPreferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * Same effect as the four-argument form with now false.
     */
    public void saveLong(String module, String key, long value) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * The boxed Long is unboxed to call the long overload, so a null value throws
     * NullPointerException.
     */
    public void saveLong(String key, Long value) {
        saveLong(MODULE_DEFAULT, key, value);
    }

    // ----------------FloatPreference----------------
    public float getFloat(String module, String key, float defaultValue) {
        key = module + "_" + key;
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getFloat(MODULE_DEFAULT, key, defaultValue);
    }

    public void saveFloat(String module, String key, float value) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        mSharedPreferences.edit().putFloat(key, value).apply();
    }

    public void saveFloat(String key, float value) {
        saveFloat(MODULE_DEFAULT, key, value);
    }

    // ----------------BooleanPreference----------------
    public boolean getBoolean(String module, String key, boolean defaultValue) {
        key = module + "_" + key;
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(MODULE_DEFAULT, key, defaultValue);
    }

    public void saveBoolean(String module, String key, boolean value) {
        saveBoolean(module, key, value, false);
    }

    public void saveBoolean(String module, String key, boolean value, boolean now) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        if (now) {
            mSharedPreferences.edit().putBoolean(key, value).commit();
        } else {
            mSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void saveBoolean(String key, boolean value) {
        saveBoolean(MODULE_DEFAULT, key, value);
    }

    // ----------------All Preference----------------
    private Map<String, ?> getAll(String module, boolean ignorePrefix) {
        // getAll returns every entry in the file, which is then filtered here in memory.
        Map<String, ?> originals = mSharedPreferences.getAll();
        Map<String, Object> filterMap = new HashMap<String, Object>();
        for (String key : originals.keySet()) {
            // The prefix is always default, underscore, then the module argument, so
            // getAll("user") matches default_user and also default_user_token; with ignorePrefix
            // the returned keys become the empty string and _token.
            String filterKey = SharedPreferencesAccess.MODULE_DEFAULT + "_" + module;
            // Null keys are skipped before startsWith is called.
            if (key != null && key.startsWith(filterKey)) {
                filterMap.put(ignorePrefix ? key.substring(filterKey.length()) : key, originals.get(key));
            }
        }
        return filterMap;
    }

    public Map<String, ?> getAll(String module) {
        return getAll(module, false);

    }

    public Map<String, ?> getAllIgnoreKeyPrefix(String module) {
        return getAll(module, true);
    }

    public void remove(String module, String key, boolean now) {
        if (module == null || key == null) {
            return;
        }
        key = module + "_" + key;
        if (now) {
            mSharedPreferences.edit().remove(key).commit();
        } else {
            mSharedPreferences.edit().remove(key).apply();
        }

    }

    public void remove(String module, String key) {
        remove(module, key, false);
    }

    public boolean contains(String module, String key) {
        // A null module or key answers false rather than looking up a key such as null_x.
        if (module == null || key == null) {
            return false;
        }
        key = module + "_" + key;
        return mSharedPreferences.contains(key);
    }

    public void clear(String module) {
        // All matching keys are removed on one editor and applied once, so the removals land
        // together; the full keys come from getAll with ignorePrefix false because remove needs
        // them unchanged.
        Editor editor = mSharedPreferences.edit();
        Map map = getAll(module);
        Set set = map.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            editor.remove((String) iter.next());
        }
        editor.apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Listeners fire for changes to any key in the file, not only one module, and receive the
        // full prefixed keys.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public SharedPreferences.Editor getEditor() {
        // Edits made through this editor bypass the module prefix and take effect only when the
        // caller calls apply or commit on it.
        return mSharedPreferences.edit();
    }

}
