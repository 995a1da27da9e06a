/*
 * Declares a Context-based facade over the app's default SharedPreferences: every method takes a
 * Context, which implementations use to reach the store, read typed values with a caller-supplied
 * fallback, and write, remove or clear entries. Each write comes in a pair, one returning a
 * boolean and one returning nothing, so a caller chooses between an outcome it can check and a
 * fire-and-forget call. The raw SharedPreferences and Editor accessors let callers stage several
 * edits on one Editor rather than making one call per key.
 */
package com.galvito.mf.android_public_kernel_interface.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 默认的SharedPreferences配置文件处理工具类
 */
public interface I_DefaultSharedPreferences {

    /**
     * 获取默认的SharedPreferences实例对象
     *
     * */
    public SharedPreferences getSharedPreferencesInstance(final Context context);

    /**
     * 获取默认的SharedPreferences.Editor实例对象
     *
     *
     * */
    public SharedPreferences.Editor getSharedPreferencesEditorInstance(final Context context);

    /**
     * 检索所有值
     */
    public Map<String, ?> getAll(final Context context);

    // 各种数据返回的真实数据
    public String getString(final Context context, final String key, final String defValue);

    /**
     * The typed getters follow the SharedPreferences getters of the same names, each taking the
     * caller's fallback value as its last argument.
     */
    public int getInt(final Context context, final String key, final int defValue);

    public long getLong(final Context context, final String key, final long defValue);

    public float getFloat(final Context context, final String key, final float defValue);

    public boolean getBoolean(final Context context, final String key,
                              final boolean defValue);

    public Set<String> getStringSet(final Context context, final String key,
                                    final Set<String> defValues);

    /**
     * Synchronous write: the boolean return lets the caller learn whether the value was stored
     * before it carries on.
     */
    public boolean putStringSynchronization(final Context context, final String key,
                                            final String value);

    /**
     * Asynchronous counterpart with no result, so a caller that must know the write succeeded
     * should use the synchronous method above.
     */
    public void putStringAsynchronization(final Context context, final String key,
                                          final String value);

    public boolean putIntSynchronization(final Context context, final String key,
                                         final int value);

    public void putIntAsynchronization(final Context context, final String key,
                                       final int value);

    public boolean putLongSynchronization(final Context context, final String key,
                                          final long value);

    public void putLongAsynchronization(final Context context, final String key,
                                        final long value);

    public boolean putFloatSynchronization(final Context context, final String key,
                                           final float value);

    public void putFloatAsynchronization(final Context context, final String key,
                                         final float value);

    public boolean putBooleanSynchronization(final Context context, final String key,
                                             final boolean value);

    public void putBooleanAsynchronization(final Context context, final String key,
                                           final boolean value);

    public boolean putStringSetSynchronization(final Context context, final String key,
                                               final Set<String> values);

    public void putStringSetAsynchronization(final Context context, final String key,
                                             final Set<String> values);

    /**
     * Removes a single key, whereas the clear methods below drop every entry in the default
     * preferences.
     */
    public boolean removeSynchronization(final Context context, final String key);

    public void removeAsynchronization(final Context context, final String key);

    /**
     * Clears the whole default preferences; as with the other synchronous writes, the boolean
     * reports the outcome.
     */
    public boolean clearSynchronization(final Context context);

    public void clearAsynchronization(final Context context);
}
