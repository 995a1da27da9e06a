/*
 * Turns a JSON reply into an instance of the given class and never returns null. The fallback is a
 * blank instance, marked as failed when it is a reply type.
 */
package com.galvito.mf.base.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * 把服务器返回的json解析为实体类
 */
public class BeansParse {

	/**
	 * 解析json，字段没有set方法的也会被赋值；
	 * 返回值不会为null：json为空或解析失败时返回status为"-1"的新实例
	 */
	public static <T> T parse(Class<T> clazz, String json) {
		T bean = null;
		try {
			if (json != null) {
				bean = JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
			}
		} catch (Exception e) {
			// A parse error is handled the same way as a null json: both fall through to the blank
			// instance below.
			bean = null;
		}
		if (bean == null) {
			try {
				// The class needs a no-argument constructor; without one, the failure is rethrown
				// as a RuntimeException.
				bean = clazz.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Only subclasses of BaseNetRequestDao get the failure status. Any other class comes
			// back with all fields at their defaults.
			if (bean instanceof BaseNetRequestDao) {
				((BaseNetRequestDao) bean).setStatus("-1");
				((BaseNetRequestDao) bean).setMsg("数据解析失败");
			}
		}
		return bean;
	}
}
