/*
 * Turns the JSON text of a city-list response into four city vectors: hot, other, overseas and
 * long-rent cities. parse first records status and message through the inherited
 * parseStatusAndMessage, and only when the status is 200 does it read the "result" object and its
 * four arrays, "hotcity", "othercity", "foreigncity" and "longrentcity". Each array element goes
 * through City.parseFromJsonObject and the matching add method, so each vector keeps the server's
 * order. getCityList gives callers one merged list of hot and other cities, and the setters let
 * the lists be replaced after parsing.
 */
package com.galvito.mf.city_list.protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.communicate_protocol.BaseProtocol;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;
import com.galvito.mf.city_list.entity.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @ClassName:      CityProtocol
 * @Description:    协议处理
 */
public class CityProtocol extends BaseProtocol {

	/**
	 * 热门城市
	 */
	private Vector<City> hotCityList = new Vector<City>();
	/**
	 * 其他城市
	 */
	private Vector<City> othercityList = new Vector<City>();
	/**
	 * 海外城市
	 */
	private Vector<City> foreignCityList = new Vector<City>();
	/**
	 * 长租城市
	 */
	private Vector<City> longrentcityList = new Vector<City>();
	
	public CityProtocol(Context context) {
		super(context);
	}
	
	/**
	 * Always returns a new instance, even when the status is not 200; in that case the four
	 * vectors stay empty, so callers must check getStatus before trusting the lists.
	 */
	public static final CityProtocol parse(Context context, String json_string){
		CityProtocol result = new CityProtocol(context);
		JSONObject jsonObject_base=JSONObject.parseObject(json_string);
		result.parseStatusAndMessage(result, jsonObject_base);
		if(200==result.getStatus()){
			JSONObject jsonObject = jsonObject_base.getJSONObject("result");
			JSONArray hotcityJsonArray = jsonObject.getJSONArray("hotcity");
			JSONArray othercityJsonArray = jsonObject.getJSONArray("othercity");
			JSONArray foreigncityJsonArray = jsonObject.getJSONArray("foreigncity");
			JSONArray longrentcityJsonArray = jsonObject.getJSONArray("longrentcity");

			// An element that makes City.parseFromJsonObject throw ParameterIsNullOrEmpty is
			// printed and skipped, so one bad entry drops only itself; e.g. 5 hot entries with one
			// bad one leave 4 hot cities. The other three loops follow the same rule.
			for (int i = 0; i < hotcityJsonArray.size(); i++) {
				try {
					result.addHotCity(City.parseFromJsonObject(hotcityJsonArray.getJSONObject(i)));
				} catch (ParameterIsNullOrEmpty e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < othercityJsonArray.size(); i++) {
				try {
					result.addOtherCity(City.parseFromJsonObject(othercityJsonArray.getJSONObject(i)));
				} catch (ParameterIsNullOrEmpty e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < foreigncityJsonArray.size(); i++) {
				try {
					result.addForeignCity(City.parseFromJsonObject(foreigncityJsonArray.getJSONObject(i)));
				} catch (ParameterIsNullOrEmpty e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < longrentcityJsonArray.size(); i++) {
				try {
					result.addLongrentcity(City.parseFromJsonObject(longrentcityJsonArray.getJSONObject(i)));
				} catch (ParameterIsNullOrEmpty e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void addForeignCity(City foreinCity) {
		foreignCityList.add(foreinCity);
	}

	public void addHotCity(City hotCity) {
		hotCityList.add(hotCity);
	}

	public void addLongrentcity(City longrentcity) {
		longrentcityList.add(longrentcity);
	}

	public void addOtherCity(City otherCity) {
		othercityList.add(otherCity);
	}

	/**
	 * 获取热门城市和其他城市
	 * @return 热门城市和其他城市
	 */
	public List<City> getCityList() {
		// Builds a fresh list on each call, sized to hold both vectors, with hot cities first and
		// other cities after; e.g. 3 hot and 5 other give 8 entries, hot at indices 0 to 2.
		// Duplicates across the two vectors are kept.
		List<City> citylist = new ArrayList<City>(hotCityList.size()+othercityList.size());
		citylist.addAll(hotCityList);
		citylist.addAll(othercityList);
		return citylist;
	}

	public Vector<City> getForeignCityList() {
		return foreignCityList;
	}
	/**
	 * Unlike the other setters, this one keeps the passed vector itself as the field. It first
	 * empties the vector it held before, which also empties it for any caller still holding it
	 * from getForeignCityList.
	 */
	public void setForeignCityList(Vector<City> foreignCityList) {
		this.foreignCityList.clear();
		this.foreignCityList = foreignCityList;
	}
	public Vector<City> getHotCityList() {
		return hotCityList;
	}
	/**
	 * Copies the given contents into the existing vector, so a vector obtained earlier from
	 * getHotCityList is still the live one and sees the new contents. setLongrentcityList and
	 * setOthercityList work the same way.
	 */
	public void setHotCityList(List<City> hotCityList) {
		this.hotCityList.clear();
		this.hotCityList.addAll(hotCityList);
	}

	public Vector<City> getLongrentcityList() {
		return longrentcityList;
	}
	public void setLongrentcityList(List<City> longrentcityList) {
		this.longrentcityList.clear();
		this.longrentcityList.addAll(longrentcityList);
	}
	public Vector<City> getOthercityList() {
		return othercityList;
	}
	public void setOthercityList(List<City> othercityList) {
		this.othercityList.clear();
		this.othercityList.addAll(othercityList);
		
	}
}
