/*
 * Holds one node of the keyword tree: an int id, a name, a raw result string and the id of the
 * city it belongs to. An instance can be built from a fastjson object received from the server, or
 * passed between activities as a Parcelable.
 */
package com.galvito.mf.keywords.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;

public class PropertyDb implements Parcelable{
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String RESULT = "result";
	private int id;
	private String name;
	private String result;
	private int cityId;
	
	/**
	 * Reads the fields in the same order writeToParcel writes them (id, name, result, cityId);
	 * changing one order without the other corrupts every instance passed this way.
	 */
	protected PropertyDb(Parcel in) {
		id = in.readInt();
		name = in.readString();
		result = in.readString();
		cityId = in.readInt();
	}

	public static final Creator<PropertyDb> CREATOR = new Creator<PropertyDb>() {
		@Override
		public PropertyDb createFromParcel(Parcel in) {
			return new PropertyDb(in);
		}

		@Override
		public PropertyDb[] newArray(int size) {
			return new PropertyDb[size];
		}
	};

	public PropertyDb() {
		super();
	}

	/**
	 * 
	 * @Description: 从服务器取回的JSONObject对象中解析参数。
	 * @return PropertyDb
	 */
	public static PropertyDb parseFromJsonObject(JSONObject jsonObject) throws ParameterIsNullOrEmpty {
		// Checks id, name and result in that order and throws for the first absent key, naming
		// that key. cityId is not read here and stays 0 until the caller sets it.
		PropertyDb propertyDb = new PropertyDb();
		if (jsonObject.containsKey(ID)) {
			propertyDb.setId(jsonObject.getInteger(ID));
		} else {
			throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(ID);
		}
		if (jsonObject.containsKey(NAME)) {
			propertyDb.setName(jsonObject.getString(NAME));
		} else {
			throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(NAME);
		}
		if (jsonObject.containsKey(RESULT)) {
			propertyDb.setResult(jsonObject.getString(RESULT));
		} else {
			throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(RESULT);
		}
		return propertyDb;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(result);
		dest.writeInt(cityId);
	}
}
