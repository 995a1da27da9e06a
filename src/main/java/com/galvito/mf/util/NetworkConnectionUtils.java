/*
 * Reports whether a network connection exists by asking the NetWork class from the network
 * library.
 */
package com.galvito.mf.util;

import android.content.Context;

import space.ralvovo.network_library.NetWork;

/**
 * 网络连接 帮助类
 */
public class NetworkConnectionUtils {

	public static boolean isNetworkAvailable(Context context) {
		return new NetWork().networkIsConnection(context);
	}
}
