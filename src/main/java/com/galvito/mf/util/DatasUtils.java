/*
 * Intersects two string arrays by pairwise equals comparison.
 */
package com.galvito.mf.util;

import java.util.ArrayList;

public class DatasUtils {

	/**
	 * 获取共有的数组
	 * */
	public static String[] getArr(String[] str, String[] strs) {

		ArrayList<String> arrayList = new ArrayList<String>();

		// Either array empty gives an empty result. Order follows str, and each matching pair adds
		// one entry, so {"a","a"} with {"a"} gives {"a","a"}, and {"a","b"} with {"b","c"} gives
		// {"b"}.
		if (str.length > 0 && strs.length > 0) {

			for (int i = 0; i < str.length; i++) {
				for (int j = 0; j < strs.length; j++) {

					if (str[i].equals(strs[j])) {
						arrayList.add(str[i]);
					}
				}
			}
		}

		return arrayList.toArray(new String[arrayList.size()]);
	}
}
