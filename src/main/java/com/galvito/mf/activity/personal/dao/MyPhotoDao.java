/*
 * Holds a photo list response and regroups it for display. initData rebuilds two lists from
 * result. photosStr gets every photo string in order. photos gets groups of up to four consecutive
 * entries that share a date, each group also recording the indices of its entries. Call initData
 * after result is set; calling it again clears both lists and rebuilds them.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class MyPhotoDao extends BaseNetRequestDao {
	private ArrayList<String> photosStr;
	private ArrayList<PhotosListDao> photos;

	public ArrayList<String> getPhotosStr() {
		return photosStr;
	}

	public void setPhotosStr(ArrayList<String> photosStr) {
		this.photosStr = photosStr;
	}

	public ArrayList<PhotosListDao> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PhotosListDao> photos) {
		this.photos = photos;
	}

	private ArrayList<MyPhoto> result;

	public ArrayList<MyPhoto> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyPhoto> result) {
		this.result = result;
	}

	/**
	 * Example: with dates A,A,A,A,A,B, the groups are indices 0 to 3 under A, then 4 under A, then
	 * 5 under B, because a group closes at four entries or on a date change.
	 */
	public MyPhotoDao initData() {
		// Reuses the existing lists on later calls, so holders of earlier references see the
		// rebuilt content.
		if (photos == null) {
			photos = new ArrayList<PhotosListDao>();
			photosStr=new ArrayList<String>();
		} else {
			photos.clear();
			photosStr.clear();
		}
		for (int i = 0; result != null && i < result.size(); i++) {
			MyPhoto data = result.get(i);
			photosStr.add(data.getCr_live_photo());
			try {
				// Keeps only the text before the first space and writes it back into the MyPhoto
				// in result. With no space, indexOf gives -1 and substring throws, so the error is
				// reported and the value stays unchanged.
				data.cr_live_create = data.cr_live_create.substring(0,data.cr_live_create.indexOf(" "));
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
				}

			// The first entry always opens a new group.
			if (photos.size() == 0) {
				PhotosListDao photo = new PhotosListDao();
				photo.setDate(data.cr_live_create);
				photo.getPhotos().add(data.getCr_live_photo());
				// The index i is the entry's position in both result and photosStr.
				photo.getPhotosPosition().add(i);
				photos.add(photo);
			} else {
				PhotosListDao photo = photos.get(photos.size() - 1);
				// A new group starts when the last one already holds four photos or its date
				// differs from this entry's trimmed date.
				if (photo.getPhotos().size() == 4
						|| (!photo.getDate().equals(data.cr_live_create))) {
					photo = new PhotosListDao();
					photo.setDate(data.cr_live_create);
					photo.getPhotos().add(data.getCr_live_photo());
					photo.getPhotosPosition().add(i);
					photos.add(photo);
				} else {
					photo.getPhotos().add(data.getCr_live_photo());
					photo.getPhotosPosition().add(i);
				}
			}

		}
		return this;
	}

	public static class MyPhoto {
		private String cr_live_id;
		private String cr_live_photo;
		private String cr_live_create;

		public String getCr_live_id() {
			return cr_live_id;
		}

		public void setCr_live_id(String cr_live_id) {
			this.cr_live_id = cr_live_id;
		}

		public String getCr_live_photo() {
			return cr_live_photo;
		}

		public void setCr_live_photo(String cr_live_photo) {
			this.cr_live_photo = cr_live_photo;
		}

		public String getCr_live_create() {
			return cr_live_create;
		}

		public void setCr_live_create(String cr_live_create) {
			this.cr_live_create = cr_live_create;
		}

	}

}
