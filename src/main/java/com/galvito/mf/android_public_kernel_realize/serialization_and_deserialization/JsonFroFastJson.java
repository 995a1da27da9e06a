/*
 * Adapts FastJson's JSON facade to the I_Json contract, throwing a plain Exception for a null
 * object, an empty string or a null target class before it delegates to FastJson.
 */
package com.galvito.mf.android_public_kernel_realize.serialization_and_deserialization;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galvito.mf.android_public_kernel_interface.serialization_and_deserialization.I_Json;

/**
 * 基于FastJson的Json序列化与反序列化
 */
public class JsonFroFastJson implements I_Json
{
	@Override
	public String packToJsonString(Object object)throws Exception
	{
		if(object==null)
			throw new Exception("待转换对象不可以为空");
		
		return JSON.toJSONString(object);
	}
	
	@Override
	public <T> T parseObject(String json_str,Class<T> class_name)throws Exception
	{
		// TextUtils.isEmpty is true for both null and a zero-length string, so either one fails
		// here.
		if(TextUtils.isEmpty(json_str))
			throw new Exception("Json字符串不可以为null或空字符串");
		
		if(class_name==null)
			throw new Exception("目标对象不可以为空");
		
		return JSON.parseObject(json_str,class_name);
	}
	
	
}
