/*
 * Picks, resolves and checks files. callFileBrowser starts a system content picker,
 * buildFileEntity turns the Intent it returns into a java.io.File through a MediaStore query,
 * getFileExpandedName takes the text after the last dot, and uploadFileCheck rejects anything that
 * is not an existing regular file.
 */
package com.galvito.mf.android_public_kernel_realize.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.galvito.mf.android_public_kernel_interface.file.I_File;

public class File implements I_File
{

	@Override
	public java.io.File buildFileEntity(ContentResolver contentResolver, Intent intent) throws Exception
	{
		if(intent == null || contentResolver == null) throw new Exception("参数不可以为空");
		java.io.File backFile = null;
		final Uri originalUri = intent.getData(); // 获得文件的uri
		// An Intent without a data URI skips the query, and the method returns null.
		if (originalUri != null)
		{
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };
			Cursor cursor = contentResolver.query(originalUri, filePathColumn, null, null, null); // 查询文件路径字段
			try
			{
				// The path comes from the DATA column of the first row, and finally closes the
				// cursor even if reading that column throws.
				cursor.moveToFirst(); 
				backFile = new java.io.File(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));// 获得文件路径
			}
			finally
			{
				cursor.close();
			}
		}
		return backFile;
	}

	@Override
	public void callFileBrowser(Activity activity, int requestCode, String... extensions) throws Exception
	{
		if(activity == null || extensions == null || extensions.length == 0) throw new Exception("参数不可以为空");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		for (String extension : extensions)
		{
			// Each recognised extension replaces the intent type, so the last known one wins:
			// ("txt", "pdf") ends as application/pdf. If no extension is known, the intent has no
			// type.
			if(MimeTypeMap.getSingleton().hasExtension(extension))
			{
				intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
			}
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public String getFileExpandedName(String filePath) throws Exception
	{
		// Both patterns match any path containing a dot, and the result is everything after the
		// last dot, so "a/b.photo.jpg" gives "jpg". A null path throws NullPointerException.
		if(filePath.matches(".*\\.*\\..*$") || filePath.matches(".*\\..*$"))
		{
			return filePath.substring(filePath.lastIndexOf(".") + 1);
		}
		else
		{
			throw new Exception("文件路径中不包含扩展名");
		}
	}
	
	@Override
	public void uploadFileCheck(java.io.File file) throws Exception
	{
		// The checks run in this order: missing, then directory, then any other non-regular file.
		// An existing regular file returns normally.
		if (!file.exists())
		{
			throw new Exception("要传送的文件不存在");
		}
		else if (file.isDirectory())
		{
			throw new Exception("要传送的文件必须是单个文件，不支持上传一个文件夹");
		}
		else if (!file.isFile())
		{
			throw new Exception("要传送的文件必须是一个标准文件");
		}
	}
}
