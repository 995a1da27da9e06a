package com.galvito.mf.android_public_kernel_interface.file;

import java.io.File;

/**
 * 
 * Description:
 * I_Zip
 */
public interface I_Zip {
	
	/** 返回zip文件里是否存在指定属性的文件 **/
	public boolean containsEntry(File zipFile, String entry_name) throws Exception;

	/**
	 * 将文件或文件夹压缩成zip
	 * 
	 * @param input
	 *            待压缩原始文件
	 * @param destination
	 *            文件要压缩的地址
	 * @throws Exception
	 */
	public void pack(File input, File destination) throws Exception;

	/** 解压 **/
	public void unpack(File zipFile, File destination) throws Exception;

	/**
	 * 添加实体，entry_name 应该使用/作为分割符
	 * 
	 * @param zipFile
	 * @param entry_name
	 * @param file
	 * @throws Exception
	 */
	public void addEntry(File zipFile, String entry_name, File file) throws Exception;

	/**
	 * 解压zipfile中的entry，并保存在file中
	 * 
	 * @param zipFile
	 * @param entry_name
	 * @param file
	 * @throws Exception
	 */
	public void unpackEntry(File zipFile, String entry_name, File file) throws Exception;

	/**
	 * 解压zipfile中的entry,并且保存为byte[]
	 * 
	 * @param zipFile
	 * @param entry_name
	 * @return
	 * @throws Exception
	 */
	public byte[] unpackEntry(File zipFile, String entry_name) throws Exception;
}
