package com.galvito.mf.android_public_kernel_interface.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import java.io.File;

/**
 * <p>
 * Title: 文件工具类
 * </p>
 */
public interface I_File {
	/**
	 * <p>
	 * 调用文件浏览器,可以设置需要选择的文件类型
	 * 
	 * @param picCode
	 *            常量
	 * @param mimeType
	 *            需要查找的文件类型，样例："image/*", "audio/*", "video/*",
	 *            "application/pdf" 默认为"*"
	 */
	public void callFileBrowser(Activity context, int picCode, String... mimeType)
			throws Exception;

	/**
	 * 组装文件实体
	 * 
	 * @param resolver
	 *            ContentResolver
	 * @param data
	 *            Intent
	 * @return File,不存在：返回null
	 */
	public File buildFileEntity(ContentResolver resolver, Intent data) throws Exception;

	/**
	 * <p>
	 * 待上传的(文件需要上传),文件实体检查
	 * 
	 * @param fileEntry
	 *            文件实例，该文件经常为需要上传到服务器的文件
	 * @exception Exception
	 *                当检查无法通过时，抛出异常，异常信息为具体错误
	 */
	public void uploadFileCheck(File fileEntry) throws Exception;

	/**
	 * <p>
	 * 获取文件的扩展名称,如jpg
	 * 
	 * @param fileName
	 *            文件名或路径名
	 * @return 扩展名
	 */
	public String getFileExpandedName(String fileName) throws Exception;
	
}
