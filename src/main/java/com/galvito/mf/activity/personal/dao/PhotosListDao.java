package com.galvito.mf.activity.personal.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * One display row of the photo album: up to 4 photos of one date, with each photo's position in
 * the full list.
 */
public class PhotosListDao {
	private String date;
	private List<String> photos = new ArrayList<String>();
	private List<Integer> photosPosition = new ArrayList<Integer>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public List<Integer> getPhotosPosition() {
		return photosPosition;
	}
}
