/*
 * Holds one album folder's name, the number of images it contains and the path of its first image,
 * as plain fields filled through the setters; nothing here checks or derives them.
 */
package com.galvito.mf.images;

/**
 * 相册文件夹：名称、图片数、第一张图片路径
 */
public class ImageBean {
	private String folderName;
	private int imageCounts;
	private String topImagePath;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
