/*
 * Plain bean of four String fields with getters and setters and no logic; UserInfo keeps one
 * instance of it in treview_data.
 */
package com.galvito.mf.activity.personal.dao;

public class UserInfoTreview {
	private String content;
	private String gur_name;
	private String gur_photo;
	/**
	 * times is stored as text and never parsed here.
	 */
	private String times;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGur_name() {
		return gur_name;
	}

	public void setGur_name(String gur_name) {
		this.gur_name = gur_name;
	}

	public String getGur_photo() {
		return gur_photo;
	}

	public void setGur_photo(String gur_photo) {
		this.gur_photo = gur_photo;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
