package com.galvito.mf.keywords.entity;

/**
 * A row of the local city table: the city id and the lasttime token of its stored keywords.
 */
public class CityDb {
	private int id;
	private String lasttime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
}
