/*
 * Starts the gallery or camera for a result and turns the returned intent into a file path, an
 * optional crop, and PhotoCallBack calls. ChooseWay launches with request code 12324 (gallery) or
 * 12323 (camera) and returns the camera file path, which the caller must keep. The caller then
 * forwards onActivityResult to GetPhoto with that path and a crop output file. GetPhoto resolves
 * the path by URI scheme and API level, then either calls Success or starts a crop through
 * doCropPhoto with request code 12322; that result, passed to GetPhoto again, yields Crop with a
 * bitmap. Exceptions are reported to the log service and not rethrown.
 */
package com.galvito.mf.images;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.util.ToastUtils;

import java.io.File;

public class ImageHelperUtils {
	/**
	 * 选择图片获取方式
	 * 
	 * @param context
	 *            上下文,必需是Activity
	 * @param wid
	 *            12324 相册 12323 相机
	 */
	public static String ChooseWay(Activity context, int wid) {
		// Only the camera branch returns a path; the gallery branch and any other code return
		// null.
		if (12324 == wid) {
			try {
				Intent pick_intent = ImageUtils.getPhotoPickIntent();
				context.startActivityForResult(pick_intent,wid);
			} catch (ActivityNotFoundException e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
				e.printStackTrace();
			}

		}
		if (12323 == wid) {
			try {
				if (!ImageUtils.PHOTO_DIR.exists()) {
					ImageUtils.PHOTO_DIR.mkdirs();// 创建照片的存储目录
				}
				// This path must be passed back as mCurrentPhotoFile for code 12323, because
				// GetPhoto never reads the camera file's location from the result intent.
				File mCurrentPhotoFile = new File(ImageUtils.PHOTO_DIR, ImageUtils.getPhotoFileName());// 给新照的照片文件命名
				Intent pick_intent = ImageUtils.getTakePickIntent(mCurrentPhotoFile);
				context.startActivityForResult(pick_intent,wid);
				return mCurrentPhotoFile.getAbsolutePath();
			} catch (ActivityNotFoundException e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 得到图片的路径,并且进行裁剪操作后回调
	 * 
	 * @param context
	 *            上下文,必需是Activity
	 * @param requestCode
	 *            ActivityForResult,返回结果
	 * @param data
	 *            返回的数据
	 * @param cutout
	 *            是否裁剪
	 * @param mCurrentPhotoFile
	 *            文件路径,当不裁剪的时候回调回来图片路径,可为NULL
	 * @param callBack
	 *            结果回调
	 * */
	public static void GetPhoto(Activity context, int requestCode, Intent data,
			boolean cutout, String mCurrentPhotoFile, PhotoCallBack callBack,
			File cutOutFile) {
		// 从相册取得照片
		if (requestCode == 12324) {
			try {
				// 获得图片的uri
				Uri uri = data.getData();

				if (uri != null) {// 相机取照片返回值是null，相册取照片返回值是uri
					if (Integer.parseInt(android.os.Build.VERSION.SDK) > 18) {
						if (uri.toString().startsWith("content://media")) {
							dispose_uri_with_media(context, uri, cutout,
									callBack, cutOutFile);
						}
						if (uri.toString().startsWith("content://com")) {
							dispose_uri_with_com(context, uri, cutout,
									callBack, cutOutFile);
						}
					} else {
						if (uri.toString().startsWith("content://")) {
							dispose_uri_with_media(context, uri, cutout,
									callBack, cutOutFile);
						} else {
							String imgPath = uri.getPath();
							// 进行裁剪或者直接回调
							dealPhotos(context, uri, cutout, callBack, imgPath,
									cutOutFile);
						}
					}
				} else {
					// With no URI, the bitmap in the "data" extra is saved through
					// ImageUtils.saveMyBitmap, and that file path is reported.
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.getParcelable("data");
						if (photo != null) {
							String imgPath = ImageUtils.saveMyBitmap(photo);
							if (cutout) {
								doCropPhoto(context, null, imgPath, 0,
										cutOutFile);
								if (callBack != null) {

									callBack.Success(imgPath);

								}
							} else {
								callBack.Success(imgPath);
							}
						}
					}
				}
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
				e.printStackTrace();
			}

		}
		// This is a separate try, so the camera and crop codes are checked independently of the
		// gallery branch; code 12324 matches neither test.
		try {
			// 从照相机得到照片
			if (requestCode == 12323) {

				if (cutout) {
					doCropPhoto(context, null, mCurrentPhotoFile, 0, cutOutFile);
					if (callBack != null) {

						// With cropping, Success gets the crop output path as soon as the crop
						// activity is launched; the cropped bitmap arrives later through Crop.
						callBack.Success(cutOutFile.getAbsolutePath());
					}
				} else {
					callBack.Success(mCurrentPhotoFile);
				}
			}
			// 裁剪照片图片的掉用返回值
			if (requestCode == 12322) {
				Bitmap smallBitmap = null;
				// 部分机器,如moto,ME525+等,小图直接在data返回,不能再尝试从file里面去取
				if (ImageUtils.isMotorlaMobile()) {
					smallBitmap = (Bitmap) data.getParcelableExtra("data");
				} else {
					smallBitmap = ImageUtils.decodeUriAsBitmap(cutOutFile);
				}

				callBack.Crop(smallBitmap);
			}
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
		}

	}

	/**
	 * 裁剪图片的方法
	 * 
	 * @param context
	 *            上下文需要是Activity
	 * @param uri
	 *            图片的Uri
	 * 
	 * */
	public static void doCropPhoto(Activity context, Uri uri, String path,
			int media_or_com, File outFile) {
		try {
			Intent intent;
			if (uri == null) {
				intent = ImageUtils.getCropImageIntent(Uri.parse("file://" + Uri.decode(path)), 1, 1, 640,
						640, media_or_com, outFile);

			} else {
				intent = ImageUtils.getCropImageIntent(uri, 1, 1, 640, 640,
						media_or_com, outFile);
			}

			// The result comes back with code 12322, which GetPhoto turns into a Crop call.
			context.startActivityForResult(intent,
					12322);
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
			ToastUtils.showShortToast(context, "图片获取失败");
		}
	}

	/**
	 * 调用系统方法获得图片的路径
	 * 
	 * @param uri
	 *            图片的uri
	 * @param context
	 *            Activity的上下文
	 * @param cutout
	 *            是否裁剪
	 * @param callBack
	 *            Java回调
	 * */
	@SuppressWarnings("deprecation")
	private static void dispose_uri_with_media(Activity context, Uri uri,
			boolean cutout, PhotoCallBack callBack, File outFile) {
		// Reads the file path from the DATA column of the first row the URI returns.
		String[] proj = { MediaStore.Images.Media.DATA };
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor cursor = context.managedQuery(uri, proj, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		String imgPath = cursor.getString(0);
		// 进行裁剪或者直接回调
		dealPhotos(context, uri, cutout, callBack, imgPath, outFile);
		// The cursor is closed explicitly only below API 14; managedQuery ties it to the activity.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
			cursor.close();
		}
	}

	/**
	 * 通过分析 图库中图片的uri构成结构得出
	 * 
	 * @param context
	 *            Activity的上下文
	 * @param uri
	 *            图库中的uri
	 * @param cutout
	 *            是否裁剪
	 * @param callBack
	 *            Java回调接口
	 * */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void dispose_uri_with_com(Activity context, Uri uri,
			boolean cutout, PhotoCallBack callBack, File outFile) {
		if (DocumentsContract.isDocumentUri(context.getApplicationContext(),
				uri)) {

			String wholeID = DocumentsContract.getDocumentId(uri);

			// Split at colon, use second item in the array
			String id;
			try {
				// A document id such as "image:42" yields "42". With no colon, index 1 throws, and
				// the whole id is used instead.
				id = wholeID.split(":")[1];
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
				id = wholeID;
			}

			String[] column = { MediaStore.Images.Media.DATA };

			// Looks up the external images table by _ID; imgPath stays null if no row matches.
			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = context
					.getApplicationContext()
					.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							column, sel, new String[] { id }, null);
			int columnIndex = cursor.getColumnIndex(column[0]);

		
			String imgPath = null;
			if (cursor.moveToFirst()) {
				imgPath = cursor.getString(columnIndex);
			}
			if (cutout) {
				// media_or_com is passed as 1 here and as 0 from every other caller, and it is
				// handed on to getCropImageIntent.
				doCropPhoto(context, uri, imgPath, 1, outFile);
				if (callBack != null) {

					callBack.Success(imgPath);
				}
			} else {
				callBack.Success(imgPath);
			}
			cursor.close();
		} else if (callBack != null) {
			callBack.Failed(null);
		}

	}

	/**
	 * 处理图片信息的方法
	 * 
	 * @param context
	 *            Activity的上下文
	 * @param uri
	 *            图库中的uri
	 * @param cutout
	 *            是否裁剪
	 * 
	 * @param callBack
	 *            Java回调接口
	 * @param imgPath
	 *            图片路径
	 * */
	private static void dealPhotos(Activity context, Uri uri, boolean cutout,
			 PhotoCallBack callBack, String imgPath, File outFile) {
		// In crop mode, Success receives the original path before the crop starts; the cropped
		// bitmap comes later through Crop.
		if (cutout) {

			if (callBack != null) {
				callBack.Success(imgPath);
			}
			doCropPhoto(context, uri, imgPath, 0, outFile);
		} else {
			callBack.Success(imgPath);
		}
	}

	/**
	 * 图片处理结果的回调接口
	 * */
	public interface PhotoCallBack {
		public abstract void Success(String imgPath);

		public abstract void Failed(String imgPath);

		public abstract void Crop(Bitmap s);
	}

}
