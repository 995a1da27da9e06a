package com.galvito.mf.photo_full_screen.activity;

/**
 * 全屏显示图片的接口
 * 
 */
public interface I_PhotoFullScreen {

	/**
	 * 当前页码发生改变时，需要在TextView控件中显示的数字
	 * 
	 */
	public void currentPageNumberchange(int currentPageNumber);
}
