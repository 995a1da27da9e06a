/*
 * Resolves the external storage root as a path string, refusing with an exception unless the
 * storage state reports mounted.
 */
package com.galvito.mf.android_public_kernel_realize.device;

import android.os.Environment;

import com.galvito.mf.android_public_kernel_interface.device.I_Sdcard;

import java.io.File;

/**
 * sd卡综合管理器层
 */
public class Sdcard implements I_Sdcard
{
	
	/**
	 * 得到SD根目录
	 * @throws Exception 当sd卡不存在的时候
	 */
	@Override
	public String getSDPath() throws Exception
	{
		// Only the exact mounted state passes; a read-only mount has a different state value and
		// is treated as absent.
		final boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(!sdCardExist)
		{
			throw new Exception("SD卡不存在");
		}
		final File sdDir = Environment.getExternalStorageDirectory();
		// The separator is appended so callers can add a file name directly, e.g. "/sdcard"
		// becomes "/sdcard/".
		return sdDir.toString() + System.getProperty("file.separator");
	}
}
