/*
 * Accessors for an ad's id, title, image name and target URL, plus string key constants for those
 * four fields.
 */
package com.galvito.mf.home_page.entity;

public interface I_Ad {
	String AT_ID = "at_id";
	String AT_TITLE = "at_title";
	String AT_IMG = "at_img";
	String AT_URL = "at_url";

	void setId(int id);

	void setTitile(String title);

	void setImgName(String imgName);

	void setUrl(String url);

	int getId();

	String getTitile();

	String getImgName();

	String getUrl();
}
