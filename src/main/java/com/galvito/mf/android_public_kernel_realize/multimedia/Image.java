/*
 * Loads bitmaps by file path and keeps them in an in-memory LRU cache keyed by that path. It
 * fetches missing images through the HTTP helper from UtilsIndex and turns each one upright from
 * its EXIF orientation. A single process-wide instance from getImageInstance owns the cache, so
 * all callers share its entries. Both getBitmap variants check the cache first, and after storing
 * they return whatever the cache then holds for the path. The EXIF helpers supply the rotation
 * step, while callPhotoAlbum only starts a content picker.
 */
package com.galvito.mf.android_public_kernel_realize.multimedia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.MimeTypeMap;

import com.galvito.mf.android_public_kernel_interface.multimedia.I_Image;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import java.io.File;

public class Image implements I_Image
{
	private static final int ONE_HUNDRED_AND_EIGHTY_DEGREES = 180;

	private static final int TWO_HUNDRED_AND_SEVENTY_DEGREES = 270;

	protected static final int MEGABYTE = 1232896;

	/**
	 * 缓存比例
	 */
	protected static final int RATIO = 5;

	/**
	 * Holds bitmaps under their file path, or under any key given to the two-argument
	 * putBitmapToLruCache.
	 */
	protected LruCache<String, Bitmap> imageCache;

	private static final int NINETY_DEGREES = 90;

	public static Image imageInstance;

	private Image(Context context)
	{
		final ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, and this LruCache does not override sizeOf, so the limit
		// counts entries: a memory class of 128 gives room for 25 bitmaps.
		final int memoryCacheSize = activityManager.getMemoryClass() / RATIO;

		imageCache = new LruCache<String, Bitmap>(memoryCacheSize);
	}

	/**
	 * Only the first caller's context sets the cache size; contexts passed in later are ignored.
	 */
	public static final synchronized Image getImageInstance(Context context)
	{
		if (imageInstance == null)
		{
			imageInstance = new Image(context);
		}
		return imageInstance;
	}

	@Override
	public void callPhotoAlbum(Activity activity, int intentFlag, String... extensions) throws Exception
	{
		if (activity == null || extensions == null || extensions.length == 0) throw new Exception("参数不可以为空");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// As in the file picker, each recognised extension overwrites the type, so the last known
		// one decides what the album offers.
		for (String extension : extensions)
		{
			if (MimeTypeMap.getSingleton().hasExtension(extension))
			{
				intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
			}
		}
		activity.startActivityForResult(intent, intentFlag);
	}

	@Override
	public Bitmap getBitmap(String imageFilePath, String imageURL, int width, int height) throws Exception
	{
		// Width and height must be positive because they are passed on to the download request
		// below.
		if (TextUtils.isEmpty(imageFilePath)) throw new Exception("图片路径不可以为空");
		if (TextUtils.isEmpty(imageURL)) throw new Exception("图片服务器地址不可以为空");
		if (width <= 0) throw new Exception("宽度不可以小于或等于0");
		if (height <= 0) throw new Exception("高度不可以小于或等于0");
		Bitmap bitmap = null;
		int rotate = 0;
		// 如果lrucache里面已经有了，则直接走了，没有再走下面那一步
		if (imageCache.get(imageFilePath) != null)
		{
			bitmap = imageCache.get(imageFilePath);
		}
		// 检查本地是否拥有，如果没有，则拿
		else
		{
			File awaitCalculateImageFile = new File(imageFilePath);
			if (!awaitCalculateImageFile.exists())
			{
				try
				{
					// A missing file is fetched into its parent directory under its own name, and
					// the code below then decodes it from disk.
					UtilsIndex.getUtilsIndexExample().getI_HttpExample().getImage(awaitCalculateImageFile.getParent(), awaitCalculateImageFile.getName(), imageURL, width, height);
				}
				catch (Exception e)
				{
					// Any failure, including a failure to read the orientation below, is rethrown
					// wrapped as the cause of a plain Exception.
					throw new Exception(e);
				}
			}
			bitmap = BitmapFactory.decodeFile(imageFilePath);
			if (bitmap == null) throw new Exception("图片无法解码");
			try
			{
				rotate = this.getImageOrientation(imageFilePath);
			}
			catch (Exception e)
			{
				throw new Exception(e);
			}
			// Any value other than NORMAL takes this branch, including UNDEFINED when the file has
			// no orientation tag, which gets a zero-degree matrix.
			if (ExifInterface.ORIENTATION_NORMAL != rotate)
			{
				Matrix orientationMatrix = this.getRotateImageToNormalAngle(rotate);
				Bitmap localNewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), orientationMatrix, true);
				// The rotated copy is cached in place of the decoded original, which is then
				// recycled.
				imageCache.put(imageFilePath, localNewBitmap);
				bitmap.recycle();
			}
			else
			{
				imageCache.put(imageFilePath, bitmap);
			}
			// Reading back from the cache makes both branches return the bitmap that was just
			// stored under this path.
			bitmap = imageCache.get(imageFilePath);
		}
		return bitmap;
	}

	@Override
	public Bitmap getBitmap(String imageFilePath, String imageURL, int width, int height, boolean isSaveLocal) throws Exception
	{
		// Only zero is rejected here, so negative sizes pass; neither value is used in this
		// variant.
		if (width == 0) throw new Exception("宽度不可以等于0");
		if (height == 0) throw new Exception("高度不可以等于0");
		Bitmap bitmap = null;
		int rotate = 0;
		// 如果lrucache里面已经有了，则直接走了，没有再走下面那一步
		if (imageCache.get(imageFilePath) != null)
		{
			bitmap = imageCache.get(imageFilePath);
		}
		// 检查本地是否拥有，如果没有，则拿
		else
		{
			File awaitCalculateImageFile = null;
			if (imageFilePath != null)
			{
				awaitCalculateImageFile = new File(imageFilePath);
			}
			if (awaitCalculateImageFile != null && !awaitCalculateImageFile.exists())
			{
				try
				{
					// The bitmap is requested from the URL into memory rather than written to the
					// path.
					bitmap = UtilsIndex.getUtilsIndexExample().getI_HttpExample().getRequestBitMap(imageURL, null);
				}
				catch (Exception e)
				{
					throw new Exception(e);
				}
			}
			// A downloaded image stays in memory only, so it has no file to decode or read the
			// orientation from.
			if (bitmap == null) bitmap = BitmapFactory.decodeFile(imageFilePath);
			if (bitmap == null) throw new Exception("图片无法解码");
			if (!TextUtils.isEmpty(imageFilePath) && isSaveLocal)
			{
			}
			try
			{
				// Orientation is read only from a file that exists; a downloaded bitmap is treated
				// as already upright.
				rotate = awaitCalculateImageFile != null && awaitCalculateImageFile.exists() ? this.getImageOrientation(imageFilePath) : ExifInterface.ORIENTATION_NORMAL;
			}
			catch (Exception e)
			{
				throw new Exception(e);
			}
			if (ExifInterface.ORIENTATION_NORMAL != rotate)
			{
				Matrix orientationMatrix = this.getRotateImageToNormalAngle(rotate);
				Bitmap localNewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), orientationMatrix, true);
				// The bitmap is cached under the file path even when it came from the network, so
				// later calls for that path hit the cache.
				imageCache.put(imageFilePath, localNewBitmap);
				bitmap.recycle();
			}
			else
			{
				imageCache.put(imageFilePath, bitmap);
			}
			bitmap = imageCache.get(imageFilePath);
		}
		return bitmap;
	}

	@Override
	public final Bitmap getBitmapForLocal(String imageFilePath) throws Exception
	{
		if (TextUtils.isEmpty(imageFilePath)) throw new Exception("图片路径不可以为空");
		File imageFile = new File(imageFilePath);
		if (!imageFile.exists()) throw new Exception("图片文件不存在");
		// Returns null if the file exists but cannot be decoded as an image.
		return BitmapFactory.decodeFile(imageFilePath);
	}

	@Override
	public final Bitmap getBitmapForLruCache(String imageFilePath) throws Exception
	{
		if (TextUtils.isEmpty(imageFilePath)) throw new Exception("图片路径不可以为空");
		// Returns null on a cache miss and never touches the disk.
		return imageCache.get(imageFilePath);
	}

	@Override
	public ExifInterface getImageExifInfo(String imageDirectory) throws Exception
	{
		if (TextUtils.isEmpty(imageDirectory)) throw new Exception("图片目录不可以为空");
		File imageFile = new File(imageDirectory);
		if (!imageFile.exists()) throw new Exception("图片文件不存在");
		// The argument must name an existing regular file, not a directory.
		if (!imageFile.isFile()) throw new Exception("图片目录不是一个标准文件");
		ExifInterface exifInterface = new ExifInterface(imageDirectory);
		return exifInterface;
	}

	@Override
	public int getImageOrientation(String imageFilePath) throws Exception
	{
		ExifInterface exifInterface = getImageExifInfo(imageFilePath);
		// Returns UNDEFINED when the file has no orientation tag.
		int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		return rotate;
	}

	@Override
	public Matrix getRotateImageToNormalAngle(String imageFilePath) throws Exception
	{
		Matrix orientationMatrix = new Matrix();
		// Only the three pure rotation codes give an angle; UNDEFINED, NORMAL and the flip or
		// transpose codes all fall to the zero-degree default.
		switch (this.getImageOrientation(imageFilePath)) 
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			orientationMatrix.postRotate(NINETY_DEGREES);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			orientationMatrix.postRotate(ONE_HUNDRED_AND_EIGHTY_DEGREES);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			orientationMatrix.postRotate(TWO_HUNDRED_AND_SEVENTY_DEGREES);
			break;
		default:
			orientationMatrix.postRotate(0);
		}
		return orientationMatrix;
	}
	
	@Override
	public Matrix getRotateImageToNormalAngle(int imageOrientation)
	{
		Matrix orientationMatrix = new Matrix();
		// Same mapping as the path-based overload, but it takes an orientation already read, so it
		// does no file access and throws nothing.
		switch (imageOrientation) 
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			orientationMatrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			orientationMatrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			orientationMatrix.postRotate(270);
			break;
		default:
			orientationMatrix.postRotate(0);
		}
		return orientationMatrix;
	}

	@Override
	public final Bitmap putBitmapToLruCache(String imageFilePath) throws Exception
	{
		if (TextUtils.isEmpty(imageFilePath)) throw new Exception("参数不可以为空");
		// Returns the bitmap that was previously cached under this path, or null. LruCache rejects
		// null values, so a file that cannot be decoded ends in NullPointerException.
		return imageCache.put(imageFilePath, getBitmapForLocal(imageFilePath));
	}

	@Override
	public final void putBitmapToLruCache(String imageKey, Bitmap image) throws Exception
	{
		if (TextUtils.isEmpty(imageKey))
		{
			throw new Exception("图片Key不可以为空");
		}
		if (image == null)
		{
			throw new Exception("图片对象不可以为空");
		}
		// Replaces any bitmap already stored under this key and may evict the least recently used
		// entry.
		imageCache.put(imageKey, image);
	}
}
