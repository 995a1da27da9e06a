/*
 * Holds one ad built from a fastjson JSONObject. The key names AT_ID, AT_TITLE, AT_IMG and AT_URL
 * are not declared in this class, so they come from I_Ad; only AT_TYPE is defined here. The
 * lastTime value comes from the caller, not from the ad's own JSON.
 */
package com.galvito.mf.home_page.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告：id、标题、图片名、链接、类型（"1"/"2"/"3"）、广告位、服务器的 lasttime
 */
public class Ad implements I_Ad {
	/** 类型的键名 */
	public static final String AT_TYPE = "at_type";

	private int id;
	private String titile;
	private String imgName;
	private String url;
	private String type;
	private String postion;
	private String lastTime;

	/**
	 * fastjson's getIntValue gives 0 when the id key is missing, and getString gives null for a
	 * missing key. postion is not read here, so parse leaves it null.
	 */
	public static Ad parse(JSONObject jsonObject, String lastTime) {
		Ad ad = new Ad();
		ad.setId(jsonObject.getIntValue(AT_ID));
		ad.setTitile(jsonObject.getString(AT_TITLE));
		ad.setImgName(jsonObject.getString(AT_IMG));
		ad.setUrl(jsonObject.getString(AT_URL));
		ad.setType(jsonObject.getString(AT_TYPE));
		ad.setLastTime(lastTime);
		return ad;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void setTitile(String title) {
		this.titile = title;
	}

	@Override
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getTitile() {
		return titile;
	}

	@Override
	public String getImgName() {
		return imgName;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * postion has only a setter in this class, so nothing here reads it back.
	 */
	public void setPostion(String postion) {
		this.postion = postion;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
