package com.galvito.mf.android_public_kernel_interface.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * <p>
 * Title:
 * I_Image
 * </p>
 * <p>
 * Description: 影像处理工具类
 * </p>
 */
public interface I_Image {
	/**
	 * <p>
	 * 调用系统的图片相册,可以根据传入的参数，设定目标文件的类型，如MediaStore.Video.Media.CONTENT_TYPE
	 * 
	 * @param picCode
	 *            自定义的常量
	 * @param mimeType
	 *            需要查找的文件类型，样例："image/*", "audio/*"
	 */
	public void callPhotoAlbum(Activity context, int picCode, String... mimeType) throws Exception;

	/**
	 * <p>
	 * 注意，此方法会先将数据写入文件
	 * 
	 * @param address
	 *            网络资源地址
	 * @param locaPath
	 *            本地地址
	 * @param width
	 *            显示图片的像素宽度
	 * @param height
	 *            显示图片的像素高度
	 * @return bitmap对象
	 */
	public abstract Bitmap getBitmap(String address, String locaPath, final int width,
			final int height) throws Exception;

	/**
	 * <p>
	 * 注意，此方法会不会将数据写入文件，只加载到内存中
	 * 
	 * @param address
	 *            网络资源地址
	 * @param locaPath
	 *            本地地址
	 * @param width
	 *            显示图片的像素宽度
	 * @param height
	 *            显示图片的像素高度
	 * @param isReadInLocalPath
	 *            是否从本地文件路径读取
	 * @return bitmap对象
	 */
	public abstract Bitmap getBitmap(String address, String locaPath, final int width,
			final int height, final boolean isReadInLocalPath) throws Exception;

	/** 方式二：从本地文件中获取 */
	public Bitmap getBitmapForLocal(String pathName) throws Exception;

	/** 方式三：根据图片地址从内存卡中获取,如果相应图片不存在，则返回null **/
	public Bitmap getBitmapForLruCache(String url) throws Exception;

	/** 方法四： 将图片保存入缓存 **/
	public void putBitmapToLruCache(String url, Bitmap bitmap) throws Exception;

	/** 方式五：将图片保存入缓存,并且把缓存到内存的bitmap对象返回 **/
	public Bitmap putBitmapToLruCache(String url) throws Exception;

	/** 根据图片的真实地址，返回图片的方向Orientation;见android.media.ExifInterface */
	public int getImageOrientation(String filePath) throws Exception;

	/** 根据图片的真实地址，返回图片的信息实体类,图片未拍摄返回null */
	public ExifInterface getImageExifInfo(String filePath) throws Exception;

	/** 方式一： 传入图片的旋转值，获取一个矩阵（Matrix）来旋转图片 */
	public Matrix getRotateImageToNormalAngle(int angle);

	/** 方式二：传入图片的地址，获取一个矩阵（Matrix）来旋转图片 */
	public Matrix getRotateImageToNormalAngle(String filePath) throws Exception;
}
