/*
 * Builds a query string from parallel key and value arrays as ?k1=v1&k2=v2.
 */
package com.galvito.mf.util;

/**
 * 文件名：UrlUtils
 * 类作用描述 针对url 的 相关帮助类
 */
public class UrlUtils {
    public static String getUrl(String[] key, String[] value) {
        // Arrays of different lengths throw; pairs are appended without URL encoding.
        if (key.length != value.length) {
            throw new RuntimeException("url 参数不一致！");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");
        for (int i = 0; i < key.length; i++) {
            if (i != 0)
                stringBuilder.append("&");
            stringBuilder.append(key[i] + "=" + value[i]);
        }
        return stringBuilder.toString();
    }
}
