package com.galvito.mf.android_public_kernel_realize.shared_preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvito.mf.android_public_kernel_interface.shared_preferences.I_DefaultSharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Every method works on the app's default preferences file. Each call opens its own Editor, so two
 * puts made through two calls are two separate writes.
 */
public class DefaultSharedPreferences implements I_DefaultSharedPreferences
{
	/*
	 * 获取SharedPreferences默认实例
	 * 
	 * 
	 * */
	@Override
	public final SharedPreferences getSharedPreferencesInstance(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/*
	 * 获取SharedPreferencesEditor实例<br/>
	 * 一般SharedPreferences不能单独使用,
	 * 会常在SharedPreferences.Editor头首或尾尾<br/>
	 * 如:<br/>
	 * SharedPreferences.Editor sp = getSharedPreferencesEditorInstance<br/>
	 * ...<br/>
	 * sp.commit()<br/>
	 * 修改数据操作结束后必须调用这行代码,保证修改生效<br/>
	 * 或者sp.apply();
	 * 
	 * */
	@Override
	public final SharedPreferences.Editor getSharedPreferencesEditorInstance(Context context)
	{
		return getSharedPreferencesInstance(context).edit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	int
	 * 		>>数值
	 * 
	 * */
	@Override
	public final void putIntAsynchronization(Context context, String key, int value)
	{
		// apply() updates memory at once and writes to disk later. It returns nothing, so a failed
		// write is never reported here.
		getSharedPreferencesEditorInstance(context).putInt(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	int
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@Override
	public final boolean putIntSynchronization(Context context,
			String key, int value)
	{
		// commit() writes to disk before returning, so on the main thread it blocks until the
		// write ends. The returned value reports whether the write succeeded.
		return getSharedPreferencesEditorInstance(context).putInt(key, value).commit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	long
	 * 		>>数值
	 * 
	 * */
	@Override
	public final void putLongAsynchronization(Context context, String key, long value)
	{
		getSharedPreferencesEditorInstance(context).putLong(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	long
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@Override
	public final boolean putLongSynchronization(Context context,
			String key, long value)
	{
		return getSharedPreferencesEditorInstance(context).putLong(key, value).commit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	float
	 * 		>>数值
	 * 
	 * */
	@Override
	public final void putFloatAsynchronization(Context context, String key, float value)
	{
		getSharedPreferencesEditorInstance(context).putFloat(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	float
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@Override
	public final boolean putFloatSynchronization(Context context,
			String key, float value)
	{
		return getSharedPreferencesEditorInstance(context).putFloat(key, value).commit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	String
	 * 		>>数值
	 * 
	 * */
	@Override
	public final void putStringAsynchronization(Context context, String key, String value)
	{
		// A null value removes the key instead of storing a null.
		getSharedPreferencesEditorInstance(context).putString(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	String
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@Override
	public final boolean putStringSynchronization(Context context,
			String key, String value)
	{
		return getSharedPreferencesEditorInstance(context).putString(key, value).commit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功<br/>
	 * 该方法要求Api版本:>>11
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	Set<String>
	 * 		>>数值
	 * 
	 * */
	@TargetApi(11)
	@Override
	public final void putStringSetAsynchronization(Context context, String key, Set<String> value)
	{
		getSharedPreferencesEditorInstance(context).putStringSet(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步<br/>
	 * 该方法要求Api版本:>>11
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	Set<String>
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@TargetApi(11)
	@Override
	public final boolean putStringSetSynchronization(Context context,
			String key, Set<String> value)
	{
		return getSharedPreferencesEditorInstance(context).putStringSet(key, value).commit();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 异步,不保证是否保存成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	boolean
	 * 		>>数值
	 * 
	 * */
	@Override
	public final void putBooleanAsynchronization(Context context,
			String key, boolean value)
	{
		getSharedPreferencesEditorInstance(context).putBoolean(key, value).apply();
	}
	
	/*
	 * 将key/value键值对保存至默认SharedPreferences<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	boolean
	 * 		>>数值
	 * @return
	 * 		true:保存成功<br/>
	 * 		false:保存失败
	 * 
	 * */
	@Override
	public final boolean putBooleanSynchronization(Context context,
			String key, boolean value)
	{
		return getSharedPreferencesEditorInstance(context).putBoolean(key, value).commit();
	}
	
	/*
	 * 清除默认Sharedpreferences所有数据<br/>
	 * 异步,不保证是否删除成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * 
	 * */
	@Override
	public final void clearAsynchronization(Context context)
	{
		// Wipes every key in the default file, including keys written by other code in the app.
		getSharedPreferencesEditorInstance(context).clear().apply();
	}
	
	/*
	 * 清除默认Sharedpreferences所有数据<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @return
	 * 		true:删除成功<br/>
	 * 		false:删除失败
	 * 
	 * */
	@Override
	public final boolean clearSynchronization(Context context)
	{
		return getSharedPreferencesEditorInstance(context).clear().commit();
	}
	
	/*
	 * 移除key对应value值<br/>
	 * 异步,不保证是否删除成功
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * 
	 * */
	@Override
	public final void removeAsynchronization(Context context, String key)
	{
		getSharedPreferencesEditorInstance(context).remove(key).apply();
	}
	
	/*
	 * 移除key对应value值<br/>
	 * 同步
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @return
	 * 		true:删除成功<br/>
	 * 		false:删除失败
	 * 
	 * */
	@Override
	public final boolean removeSynchronization(Context context, String key)
	{
		return getSharedPreferencesEditorInstance(context).remove(key).commit();
	}
	
	/*
	 * 获取int类型数据<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	int
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@Override
	public final int getInt(Context context, String key, int defValue)
	{
		return getSharedPreferencesInstance(context).getInt(key, defValue);
	}
	
	/*
	 * 获取long类型数据<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	long
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@Override
	public final long getLong(Context context, String key, long defValue)
	{
		return getSharedPreferencesInstance(context).getLong(key, defValue);
	}
	
	/*
	 * 获取float类型数据<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	float
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@Override
	public final float getFloat(Context context, String key, float defValue)
	{
		return getSharedPreferencesInstance(context).getFloat(key, defValue);
	}
	
	/*
	 * 获取String类型数据<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	String
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@Override
	public final String getString(Context context, String key, String defValue)
	{
		return getSharedPreferencesInstance(context).getString(key, defValue);
	}
	
	/*
	 * 获取boolean类型数据<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	boolean
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@Override
	public final boolean getBoolean(Context context, String key, boolean defValue)
	{
		return getSharedPreferencesInstance(context).getBoolean(key, defValue);
	}
	
	/*
	 * 获取Set<String>类型数据<br/>
	 * 该方法要求Api版本:>>11
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @param	String
	 * 		>>key
	 * @param	Set<String> 
	 * 		>>当key值没有找到时返回的默认值
	 * 
	 * */
	@TargetApi(11)
	@Override
	public final Set<String> getStringSet(Context context,
			String key, Set<String> defValue)
	{
		return getSharedPreferencesInstance(context).getStringSet(key, defValue);
	}
	
	/*
	 * 获取key和value集合,利用Map集合来封装<br/>
	 * 
	 * @param	Context
	 * 		>>上下文
	 * @return
	 * 		Map<String,?>  
	 * 		>>返回Map集合对象
	 * 
	 * */
	@Override
	public final Map<String, ?> getAll(Context context)
	{
		return getSharedPreferencesInstance(context).getAll();
	}
	
}
