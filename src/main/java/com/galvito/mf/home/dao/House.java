/*
 * Plain data holder for one house entry, extending BaseNetRequestDao, with a getter and setter per
 * field and no logic of its own. Most fields are strings, including price, com_total and the photo
 * paths. cr_homead_type and is_mywish are ints, so callers compare them as numbers rather than as
 * text.
 */
package com.galvito.mf.home.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class House extends BaseNetRequestDao {

	private String address;

	private String com_total;

	private String cr_homead_pr_id;

	private int cr_homead_type;

	private String cr_name;

	private int is_mywish;

	private String pf_photo;

	private String pf_user_id;

	private String photo;

	/**
	 * The price is kept as text, as received, so any arithmetic needs the caller to parse it
	 * first.
	 */
	private String price;

	private String title;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCom_total() {
		return com_total;
	}

	public void setCom_total(String com_total) {
		this.com_total = com_total;
	}

	public String getCr_homead_pr_id() {
		return cr_homead_pr_id;
	}

	public void setCr_homead_pr_id(String cr_homead_pr_id) {
		this.cr_homead_pr_id = cr_homead_pr_id;
	}

	public int getCr_homead_type() {
		return cr_homead_type;
	}

	public void setCr_homead_type(int cr_homead_type) {
		this.cr_homead_type = cr_homead_type;
	}

	public String getCr_name() {
		return cr_name;
	}

	public void setCr_name(String cr_name) {
		this.cr_name = cr_name;
	}

	public int getIs_mywish() {
		return is_mywish;
	}

	public void setIs_mywish(int is_mywish) {
		this.is_mywish = is_mywish;
	}

	public String getPf_photo() {
		return pf_photo;
	}

	public void setPf_photo(String pf_photo) {
		this.pf_photo = pf_photo;
	}

	public String getPf_user_id() {
		return pf_user_id;
	}

	public void setPf_user_id(String pf_user_id) {
		this.pf_user_id = pf_user_id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
