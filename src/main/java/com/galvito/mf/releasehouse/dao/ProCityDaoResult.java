package com.galvito.mf.releasehouse.dao;

import com.galvito.mf.findhouse.dao.CityDao;

import java.util.ArrayList;

/**
 * One city of the city/district reply: its id, name and province, and its districts in list.
 */
public class ProCityDaoResult {

	private String id;
	private String name;
	private String province;
	private ArrayList<CityDao> list;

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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public ArrayList<CityDao> getList() {
		return list;
	}

	public void setList(ArrayList<CityDao> list) {
		this.list = list;
	}
}
