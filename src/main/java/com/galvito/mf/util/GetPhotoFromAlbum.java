/*
 * Starts photo picking from the gallery (request 12321) or the camera (12323), and cropping
 * (12322). GetPhoto then turns the returned intent into a file path or bitmap for a PhotoCallBack.
 * Each step exists once for an Activity and once for a support Fragment, so the result lands in
 * whichever one called startActivityForResult. The caller must route its onActivityResult into the
 * matching GetPhoto. The camera file path is kept in one static field between ChooseWay and
 * GetPhoto. When cropping is requested, the path is reported through Success and the cropped
 * bitmap arrives later through Crop.
 */
package com.galvito.mf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.galvito.mf.interfaces.photos.PhotoCallBack;

import java.io.File;

public class GetPhotoFromAlbum {
	/**
	 * Shared by both overloads, so starting a second capture before the first result arrives
	 * overwrites the path.
	 */
	private static File mCurrentPhotoFile;

	/**
	 * 选取方式
	 * 
	 * @param context
	 * @param way
	 */
	public static void ChooseWay(Context context, int way) {
		// The cast requires context to be an Activity. An ActivityNotFoundException is only
		// printed, so the caller is never told.
		if (12321 == way) {// 本地照片
			try {
				Intent intent = CameraUtil.getPhotoPickIntent();
				((Activity) context).startActivityForResult(intent, 12321);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (12323 == way) {// 照相
			try {
				if (!CameraUtil.PHOTO_DIR.exists()) {
					CameraUtil.PHOTO_DIR.mkdirs();
				}
				// The path is stored statically so GetPhoto can report it after the camera
				// returns; the request code alone carries no path.
				mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());
				Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
				((Activity) context).startActivityForResult(intent, 12323);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 选取方式
	 * 
	 * @param context
	 * @param way
	 */
	public static void ChooseWay(Fragment context, int way) {
		// Same as the Activity overload, but started from the fragment, so the fragment's
		// onActivityResult receives the result.
		if (12321 == way) {// 本地照片
			try {
				Intent intent = CameraUtil.getPhotoPickIntent();
				context.startActivityForResult(intent, 12321);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (12323 == way) {// 照相
			try {
				if (!CameraUtil.PHOTO_DIR.exists()) {
					CameraUtil.PHOTO_DIR.mkdirs();
				}
				mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());
				Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
				context.startActivityForResult(intent, 12323);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 由照片库返回图片
	 * 
	 * @param context
	 * @param requestCode
	 * @param data
	 * @param isCut
	 * @param callback
	 */
	public static void GetPhoto(Activity context, int requestCode, Intent data,
			boolean isCut, PhotoCallBack callback) {

		// For a gallery result, a URI is resolved to a path. With no URI, a bitmap in the "data"
		// extra is saved through CameraUtil.saveMyBitmap and that path is used.
		if (requestCode == 12321) {
			try {
				
					Uri uri = data.getData();
					if (uri != null) {
						String imagePath;
						if (Integer.parseInt(Build.VERSION.SDK) > 18) {//大于18版本
							if (uri.toString().startsWith("content://media")){//media表示无管理器访问的内容
								dispose_uri_with_media(context,uri,isCut, callback);
							}
							if (uri.toString().startsWith("content://com")) {// com表示有文件管理器访问的内容
								dispose_uri_with_com(context,uri,isCut, callback);
							}
						} else {// 18及以下版本
							if (uri.toString().startsWith("content://")) {
								dispose_uri_with_media(context,uri,isCut, callback);
							} else {
								imagePath = uri.getPath();
								dealPhotos(context, uri, isCut, callback, imagePath);
							}
						}
					} else {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap bmap = (Bitmap) extras.getParcelable("data");
							if (bmap != null) {
								// With isCut, cropping starts from the saved file, because uri is
								// always null on this branch.
								String imagePath = CameraUtil.saveMyBitmap(bmap);
								if (isCut) {
									doCropPhoto(context, uri, new File(imagePath), 0);
									if (callback != null) {
										callback.Success(imagePath);
									}
								} else {
									callback.Success(imagePath);
								}
							}
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs for every request code. 12321 matches neither check below, so a gallery result is
		// handled only once.
		try {
			if (requestCode == 12323) {
				if (isCut) {
					// For a camera result the path comes from mCurrentPhotoFile; data is not read
					// on this branch.
					doCropPhoto(context, null, mCurrentPhotoFile, 0);
					if (callback != null) {
						callback.Success(mCurrentPhotoFile.getAbsolutePath());
					}
				} else {
					callback.Success(mCurrentPhotoFile.getAbsolutePath());
				}
			}
			if (requestCode == 12322) {
				Bitmap image = null;
				// For a crop result, the bitmap comes from the "data" extra on devices that
				// CameraUtil.isMotorlaMobile reports. Otherwise it is decoded from
				// CameraUtil.OUT_FILE. Either way it is passed to Crop.
				if (CameraUtil.isMotorlaMobile()) {
					image = (Bitmap) data.getParcelableExtra("data");
				} else {
					image = CameraUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);
				}
				callback.Crop(image);
			}
		} catch (Exception e) {
			// Uses the xUtils LogUtils by full name, since this package's own LogUtils has empty
			// methods and would record nothing.
			com.lidroid.xutils.util.LogUtils.e("GetPhotoFromAlbum:" + e.toString());
		}
	}

	/**
	 * 由照片库返回图片
	 * 
	 * @param fragment
	 * @param requestCode
	 * @param data
	 * @param isCut
	 * @param callback
	 */
	public static void GetPhoto(Fragment fragment, int requestCode, Intent data,
			boolean isCut, PhotoCallBack callback) {

		// Mirrors the Activity overload, but every follow-up step (media lookup, crop) is started
		// through the fragment.
		if (requestCode == 12321) {
			try {
				Uri uri = data.getData();
				if (uri != null) {
					String imagePath;
					if (Integer.parseInt(Build.VERSION.SDK) > 18) {// 大于18版本
						if (uri.toString().startsWith("content://media")) {// media表示无管理器访问的内容
							dispose_uri_with_media(fragment,uri, isCut, callback);
						}
						if (uri.toString().startsWith("content://com")) {// com表示有文件管理器访问的内容
							dispose_uri_with_com(fragment,uri, isCut, callback);
						}
					} else {// 18及以下版本
						if (uri.toString().startsWith("content://")) {
							dispose_uri_with_media(fragment,uri, isCut, callback);
						} else {
							imagePath = uri.getPath();
							dealPhotos(fragment,uri, isCut, callback, imagePath);
						}
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bmap = (Bitmap) extras.getParcelable("data");
						if (bmap != null) {
							String imagePath = CameraUtil.saveMyBitmap(bmap);
							if (isCut) {
								doCropPhoto(fragment, uri, new File(imagePath), 0);
								if (callback != null) {
									callback.Success(imagePath);
								}
							} else {
								callback.Success(imagePath);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (requestCode == 12323) {
				if (isCut) {
					doCropPhoto(fragment, null, mCurrentPhotoFile, 0);
					if (callback != null) {
						callback.Success(mCurrentPhotoFile.getAbsolutePath());
					}
				} else {
					callback.Success(mCurrentPhotoFile.getAbsolutePath());
				}
			}
			if (requestCode == 12322) {
				Bitmap image = null;
				if (CameraUtil.isMotorlaMobile()) {
					image = (Bitmap) data.getParcelableExtra("data");
				} else {
					image = CameraUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);
				}
				callback.Crop(image);
			}
		} catch (Exception e) {
			com.lidroid.xutils.util.LogUtils.e("GetPhotoFromAlbum:" + e.toString());
		}
	}

	public static void doCropPhoto(Context context, Uri uri, File filePath,
			int fourOrEighteen) {

		try {
			Intent intent;
			if (uri != null) {
				intent = CameraUtil.getCropImageIntent(uri, 1, 1, 500, 500,
						fourOrEighteen);
			} else {
				intent = CameraUtil.getCropImageIntent(Uri.parse("file://"
						+ Uri.decode(filePath.getAbsolutePath())), 1, 1, 500,
						500, fourOrEighteen);
			}
			((Activity) context).startActivityForResult(intent, 12322);
		} catch (Exception e) {
			// Any failure, including a context that is not an Activity, shows a short toast
			// instead of throwing.
			ToastUtils.showShortToast(context, "图片获取失败");
		}
	}

	public static void doCropPhoto(Fragment fragment, Uri uri, File filePath,
			int fourOrEighteen) {

		try {
			Intent intent;
			if (uri != null) {
				intent = CameraUtil.getCropImageIntent(uri, 1, 1, 500, 500,
						fourOrEighteen);
			} else {
				intent = CameraUtil.getCropImageIntent(Uri.parse("file://"
						+ Uri.decode(filePath.getAbsolutePath())), 1, 1, 500,
						500, fourOrEighteen);
			}
			fragment.startActivityForResult(intent, 12322);
		} catch (Exception e) {
			ToastUtils.showShortToast(fragment.getActivity(), "图片获取失败");
		}
	}

	/**
	 * 处理media类型的uri
	 * @param context
	 * @param uri
	 * @param isCut
	 * @param callback
	 */
	private static void dispose_uri_with_media(Activity context,Uri uri, boolean isCut, PhotoCallBack callback) {
		// Reads the DATA column of the first row returned for the URI; rows are ordered by bucket
		// display name.
		String[] projection = { android.provider.MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = context.managedQuery(uri, projection, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		// 获取第一行数据
		String imagePath = cursor.getString(0);
		dealPhotos(context, uri, isCut, callback, imagePath);	
		// The cursor comes from managedQuery, whose lifecycle the activity manages; it is closed
		// here only below API 14.
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			cursor.close();
		}
	}
	/**
	 * 处理media类型的uri
	 * @param fragment
	 * @param uri
	 * @param isCut
	 * @param callback
	 */
	private static void dispose_uri_with_media(Fragment fragment,Uri uri, boolean isCut, PhotoCallBack callback) {
		String[] projection = { android.provider.MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = (fragment.getActivity()).managedQuery(uri, projection, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		// 获取第一行数据
		String imagePath = cursor.getString(0);
		dealPhotos(fragment,uri, isCut, callback, imagePath);	
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			cursor.close();
		}
	}
	/**
	 * 根据剪切完的有无来处理照片
	 * @param context
	 * @param uri
	 * @param isCut
	 * @param callback
	 * @param imagePath
	 */
	private static void dealPhotos(Activity context,Uri uri, boolean isCut, PhotoCallBack callback, String imagePath) {
		// With isCut, Success receives the uncropped path before cropping starts, and the cropped
		// bitmap arrives later as a 12322 result through Crop. Without isCut, callback must be
		// non-null.
		if (isCut) {// 需要剪切
			if (callback != null) {
				callback.Success(imagePath);
			}
			doCropPhoto(context, uri, new File(imagePath), 0);
		} else {
			callback.Success(imagePath);
		}
	}

	/**
	 * 根据剪切完的有无来处理照片
	 * @param fragment
	 * @param uri
	 * @param isCut
	 * @param callback
	 * @param imagePath
	 */
	private static void dealPhotos(Fragment fragment,Uri uri, boolean isCut, PhotoCallBack callback, String imagePath) {
		if (isCut) {// 需要剪切
			if (callback != null) {
				callback.Success(imagePath);
			}
			doCropPhoto(fragment, uri, new File(imagePath), 0);
		} else {
			callback.Success(imagePath);
		}
	}

	/**
	 * 版本大于18版本的上传
	 * @param context
	 * @param uri
	 * @param isCut
	 * @param callback
	 */
	@SuppressLint("NewApi")
	private static void dispose_uri_with_com(Activity context,Uri uri, boolean isCut, PhotoCallBack callback) {
		// Only document URIs are handled; others report Failed.
		if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
			// The id is the part after the first colon, so a document id "x:42" yields "42". An id
			// with no colon makes index 1 throw, and the whole id is used instead.
			String wholeID = DocumentsContract.getDocumentId(uri);
		    // split at colon, use second item in the array
			String id;
			try {
				id = wholeID.split(":")[1];
			} catch (Exception e) {
				id=wholeID;
			}
		    String[] column = { MediaStore.Images.Media.DATA };
		    // where id is equal to
		    String sel = MediaStore.Images.Media._ID + "=?";
		    // Looks the id up among external media images to get its file path. With no matching
		    // row, imagePath stays null.
		    Cursor cursor = context.getApplicationContext().getContentResolver().
		                              query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		                              column, sel, new String[]{ id }, null);
		    int columnIndex = cursor.getColumnIndex(column[0]);
		    String imagePath = null;
		    if (cursor.moveToFirst()) {
		      imagePath = cursor.getString(columnIndex);
		    }
		    if (isCut) {// 需要剪切
		    	// Unlike the media path, cropping starts before Success here, and 1 is passed as
		    	// the last crop argument.
		    	doCropPhoto(context, uri, new File(imagePath), 1);
		    	if (callback != null) {
		    		callback.Success(imagePath);
		    	}
		    } else {
		    	callback.Success(imagePath);
		    }
		    cursor.close();
		} else if (callback != null) {
			callback.Failed(null);
		}
	}

	/**
	 * 版本大于18版本的上传
	 * @param fragment
	 * @param uri
	 * @param isCut
	 * @param callback
	 */
	@SuppressLint("NewApi")
	private static void dispose_uri_with_com(Fragment fragment,Uri uri, boolean isCut, PhotoCallBack callback) {
		// Same lookup as the Activity overload, using the fragment's activity for the document
		// check and the content resolver.
		if (DocumentsContract.isDocumentUri((fragment.getActivity()), uri)) {
			String wholeID = DocumentsContract.getDocumentId(uri);
			// split at colon, use second item in the array
			String id;
			try {
				id = wholeID.split(":")[1];
			} catch (Exception e) {
				id=wholeID;
			}
			String[] column = { MediaStore.Images.Media.DATA };
			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = fragment.getActivity().getApplicationContext().getContentResolver().
			query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					column, sel, new String[]{ id }, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			String imagePath = null;
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(columnIndex);
			}
			if (isCut) {// 需要剪切
				// Started through the fragment, so the 12322 result reaches the fragment's
				// onActivityResult.
				doCropPhoto(fragment, uri, new File(imagePath), 1);
				if (callback != null) {
					callback.Success(imagePath);
				}
			} else {
				callback.Success(imagePath);
			}
			cursor.close();
		} else if (callback != null) {
			callback.Failed(null);
		}
	}
}
