/*
 * Holds the parsed response of the viewing-schedule request: result is the list of LookHouse rows
 * that the fragment appends to its adapter's data. LookHouse is a plain bean whose fields are all
 * Strings, read through getters and written through setters. Values that look numeric, such as
 * Lat, Lng and Price, stay as text, and callers convert them when needed.
 */
package com.galvito.mf.lookhouse.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class LookHouseDao extends BaseNetRequestDao {

	/**
	 * Stays null until setResult is called. Callers that take its size need it set first.
	 */
	private ArrayList<LookHouse> result;

	public ArrayList<LookHouse> getResult() {
		return result;
	}

	public void setResult(ArrayList<LookHouse> result) {
		this.result = result;
	}

	/**
	 * Every field is a String. HouseRentType is compared with "1" to pick the rent label, and
	 * IntakeTime and LookHouseDate go to TimesUtils for formatting.
	 */
	public static class LookHouse {
		private String DetailedAddress;
		private String HeadPicture;
		private String HouseRentType;
		private String houseid;
		private String IntakeTime;
		/**
		 * Lat and Lng are kept as text. The adapter treats null, empty or non-numeric values as
		 * having no location and does not start a route.
		 */
		private String Lat;
		private String Lng;
		private String LookHouseDate;
		private String LookHouseTime;
		private String Price;
		private String RoomName;
		private String roomid;
		private String TelNo;
		private String Towards;

		public String getDetailedAddress() {
			return DetailedAddress;
		}

		public void setDetailedAddress(String detailedAddress) {
			DetailedAddress = detailedAddress;
		}

		public String getHeadPicture() {
			return HeadPicture;
		}

		public void setHeadPicture(String headPicture) {
			HeadPicture = headPicture;
		}

		public String getHouseRentType() {
			return HouseRentType;
		}

		public void setHouseRentType(String houseRentType) {
			HouseRentType = houseRentType;
		}

		public String getHouseid() {
			return houseid;
		}

		public void setHouseid(String houseid) {
			this.houseid = houseid;
		}

		public String getIntakeTime() {
			return IntakeTime;
		}

		public void setIntakeTime(String intakeTime) {
			IntakeTime = intakeTime;
		}

		public String getLat() {
			return Lat;
		}

		public void setLat(String lat) {
			Lat = lat;
		}

		public String getLng() {
			return Lng;
		}

		public void setLng(String lng) {
			Lng = lng;
		}

		public String getLookHouseDate() {
			return LookHouseDate;
		}

		public void setLookHouseDate(String lookHouseDate) {
			LookHouseDate = lookHouseDate;
		}

		public String getLookHouseTime() {
			return LookHouseTime;
		}

		public void setLookHouseTime(String lookHouseTime) {
			LookHouseTime = lookHouseTime;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getRoomName() {
			return RoomName;
		}

		public void setRoomName(String roomName) {
			RoomName = roomName;
		}

		public String getRoomid() {
			return roomid;
		}

		public void setRoomid(String roomid) {
			this.roomid = roomid;
		}

		public String getTelNo() {
			return TelNo;
		}

		public void setTelNo(String telNo) {
			TelNo = telNo;
		}

		public String getTowards() {
			return Towards;
		}

		public void setTowards(String towards) {
			Towards = towards;
		}

	}
}
