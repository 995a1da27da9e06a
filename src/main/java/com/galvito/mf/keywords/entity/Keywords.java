/*
 * Parcelable holder for a picked position's id, name, latitude, longitude and radius, all kept as
 * unparsed strings. writeToParcel and the Parcel constructor move the fields in one shared order,
 * and CREATOR is what Android calls to rebuild an instance from a Parcel.
 */
package com.galvito.mf.keywords.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked position: a district (id is the area id) or a place searched around lat/lng within
 * radius kilometres.
 */
public class Keywords implements Parcelable {
	private String id;
	private String name;
	/**
	 * Latitude, longitude and radius stay strings, so any number parsing and its failure cases
	 * belong to the code that reads them.
	 */
	private String lat;
	private String lng;
	private String radius;

	public Keywords() {
	}

	/**
	 * Read order must match writeToParcel exactly: id, name, lat, lng, radius.
	 */
	protected Keywords(Parcel in) {
		id = in.readString();
		name = in.readString();
		lat = in.readString();
		lng = in.readString();
		radius = in.readString();
	}

	/**
	 * Android's Parcelable lookup requires this public static field to be named CREATOR exactly.
	 */
	public static final Creator<Keywords> CREATOR = new Creator<Keywords>() {
		@Override
		public Keywords createFromParcel(Parcel in) {
			return new Keywords(in);
		}

		@Override
		public Keywords[] newArray(int size) {
			return new Keywords[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	@Override
	public int describeContents() {
		// 0 because nothing written here is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString gives null back, so unset fields survive the
		// round trip.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(lat);
		dest.writeString(lng);
		dest.writeString(radius);
	}
}
