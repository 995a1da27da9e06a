/*
 * Carries the full detail of one long-rent house, including payment options, pictures and other
 * rooms, and can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. Payment methods and other rooms travel as Serializable list items through
 * writeList, while pictures use PictureDetail's own CREATOR.
 */
package com.galvito.mf.longrent;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvito.mf.releasehouse.dao.PictureDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LongRentHouseDetail implements Parcelable {

	/**
	 * All plain values are strings; these 21 are the first values in the parcel, in the order
	 * declared here.
	 */
	private String houseid, HouseTitle, HouseRentType, Price, Tags, HouseType, IntakeTime, RoomCount, HallCount, ToiletCount, Acreage, Floor,
			FloorCount, Towards, LayoutPicPath, RoomAmeniti, HouseDesc, DetailedAddress, ContainedFree, Lat, Lng;

	/**
	 * Written with writeList, so each Paymethod goes through Java serialization inside the parcel.
	 */
	private ArrayList<Paymethod> paymethod;
	/**
	 * Written as a typed list, so PictureDetail.CREATOR rebuilds each picture on the read side.
	 */
	private ArrayList<PictureDetail> pic_list;
	private String IsMywish;// 是否加入了我的关注

	/**
	 * Written with writeList like paymethod; its items are Serializable OtherRoom objects.
	 */
	private ArrayList<OtherRoom> otherRoom;
	/**
	 * These six strings are the last values in the parcel, after the otherRoom list.
	 */
	private String OfferTypeName, OfferDesc, NearestStation, LineStation, Distance, TelNo;

	/**
	 * One payment option with three string values; it is Serializable so writeList can store it
	 * inside the parcel.
	 */
	public static class Paymethod implements Serializable {
		private String MethodType, Price, SvcCharge;// 付款类别,金额，费用

		public String getMethodType() {
			return MethodType;
		}

		public void setMethodType(String methodType) {
			MethodType = methodType;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getSvcCharge() {
			return SvcCharge;
		}

		public void setSvcCharge(String svcCharge) {
			SvcCharge = svcCharge;
		}

	}

	/**
	 * Another room's ID, name and price, Serializable so it can travel through writeList the same
	 * way as Paymethod.
	 */
	public static class OtherRoom implements Serializable {
		private String houseid, RoomName, Price;// 房间ID,房间名称，房间价格

		public String getHouseid() {
			return houseid;
		}

		public void setHouseid(String houseid) {
			this.houseid = houseid;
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

	}

	/**
	 * Builds an instance whose fields all stay null until the setters fill them.
	 */
	public LongRentHouseDetail() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. Two adjacent strings read in the wrong
	 * order do not fail; each value silently lands in the other's field, so swapping the Floor and
	 * FloorCount reads would show the floor count as the floor.
	 */
	protected LongRentHouseDetail(Parcel in) {
		houseid = in.readString();
		HouseTitle = in.readString();
		HouseRentType = in.readString();
		Price = in.readString();
		Tags = in.readString();
		HouseType = in.readString();
		IntakeTime = in.readString();
		RoomCount = in.readString();
		HallCount = in.readString();
		ToiletCount = in.readString();
		Acreage = in.readString();
		Floor = in.readString();
		FloorCount = in.readString();
		Towards = in.readString();
		LayoutPicPath = in.readString();
		RoomAmeniti = in.readString();
		HouseDesc = in.readString();
		DetailedAddress = in.readString();
		ContainedFree = in.readString();
		Lat = in.readString();
		Lng = in.readString();
		// Fresh lists are created before readList fills them, so paymethod and otherRoom are never
		// null after unparceling.
		paymethod = new ArrayList<Paymethod>();
		in.readList(paymethod, List.class.getClassLoader());
		// Read between the paymethod list and IsMywish, matching the write side.
		pic_list = in.createTypedArrayList(PictureDetail.CREATOR);
		IsMywish = in.readString();
		otherRoom = new ArrayList<LongRentHouseDetail.OtherRoom>();
		in.readList(otherRoom, List.class.getClassLoader());
		OfferTypeName = in.readString();
		OfferDesc = in.readString();
		NearestStation = in.readString();
		LineStation = in.readString();
		Distance = in.readString();
		TelNo = in.readString();
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild instances; createFromParcel hands the parcel
	 * to the constructor above.
	 */
	public static final Creator<LongRentHouseDetail> CREATOR = new Creator<LongRentHouseDetail>() {
		@Override
		public LongRentHouseDetail createFromParcel(Parcel in) {
			return new LongRentHouseDetail(in);
		}

		@Override
		public LongRentHouseDetail[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new LongRentHouseDetail[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

	public String getContainedFree() {
		return ContainedFree;
	}

	public void setContainedFree(String containedFree) {
		ContainedFree = containedFree;
	}

	public String getDetailedAddress() {
		return DetailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		DetailedAddress = detailedAddress;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public String getFloorCount() {
		return FloorCount;
	}

	public void setFloorCount(String floorCount) {
		FloorCount = floorCount;
	}

	public String getHallCount() {
		return HallCount;
	}

	public void setHallCount(String hallCount) {
		HallCount = hallCount;
	}

	public String getHouseDesc() {
		return HouseDesc;
	}

	public void setHouseDesc(String houseDesc) {
		HouseDesc = houseDesc;
	}

	public String getHouseRentType() {
		return HouseRentType;
	}

	public void setHouseRentType(String houseRentType) {
		HouseRentType = houseRentType;
	}

	public String getHouseTitle() {
		return HouseTitle;
	}

	public void setHouseTitle(String houseTitle) {
		HouseTitle = houseTitle;
	}

	public String getHouseType() {
		return HouseType;
	}

	public void setHouseType(String houseType) {
		HouseType = houseType;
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

	public String getIsMywish() {
		return IsMywish;
	}

	public void setIsMywish(String isMywish) {
		IsMywish = isMywish;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLayoutPicPath() {
		return LayoutPicPath;
	}

	public void setLayoutPicPath(String layoutPicPath) {
		LayoutPicPath = layoutPicPath;
	}

	public String getLineStation() {
		return LineStation;
	}

	public void setLineStation(String lineStation) {
		LineStation = lineStation;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getNearestStation() {
		return NearestStation;
	}

	public void setNearestStation(String nearestStation) {
		NearestStation = nearestStation;
	}

	public String getOfferDesc() {
		return OfferDesc;
	}

	public void setOfferDesc(String offerDesc) {
		OfferDesc = offerDesc;
	}

	public String getOfferTypeName() {
		return OfferTypeName;
	}

	public void setOfferTypeName(String offerTypeName) {
		OfferTypeName = offerTypeName;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it change this object.
	 */
	public ArrayList<OtherRoom> getOtherRoom() {
		return otherRoom;
	}

	public void setOtherRoom(ArrayList<OtherRoom> otherRoom) {
		this.otherRoom = otherRoom;
	}

	public ArrayList<Paymethod> getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(ArrayList<Paymethod> paymethod) {
		this.paymethod = paymethod;
	}

	public ArrayList<PictureDetail> getPic_list() {
		return pic_list;
	}

	public void setPic_list(ArrayList<PictureDetail> pic_list) {
		this.pic_list = pic_list;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getRoomAmeniti() {
		return RoomAmeniti;
	}

	public void setRoomAmeniti(String roomAmeniti) {
		RoomAmeniti = roomAmeniti;
	}

	public String getRoomCount() {
		return RoomCount;
	}

	public void setRoomCount(String roomCount) {
		RoomCount = roomCount;
	}

	public String getTags() {
		return Tags;
	}

	public void setTags(String tags) {
		Tags = tags;
	}

	public String getTelNo() {
		return TelNo;
	}

	public void setTelNo(String telNo) {
		TelNo = telNo;
	}

	public String getToiletCount() {
		return ToiletCount;
	}

	public void setToiletCount(String toiletCount) {
		ToiletCount = toiletCount;
	}

	public String getTowards() {
		return Towards;
	}

	public void setTowards(String towards) {
		Towards = towards;
	}

	/**
	 * This write order is the contract with the Parcel constructor: 21 strings, the paymethod
	 * list, pic_list, IsMywish, the otherRoom list, then six strings. Any new field must go in at
	 * the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(houseid);
		dest.writeString(HouseTitle);
		dest.writeString(HouseRentType);
		dest.writeString(Price);
		dest.writeString(Tags);
		dest.writeString(HouseType);
		dest.writeString(IntakeTime);
		dest.writeString(RoomCount);
		dest.writeString(HallCount);
		dest.writeString(ToiletCount);
		dest.writeString(Acreage);
		dest.writeString(Floor);
		dest.writeString(FloorCount);
		dest.writeString(Towards);
		dest.writeString(LayoutPicPath);
		dest.writeString(RoomAmeniti);
		dest.writeString(HouseDesc);
		dest.writeString(DetailedAddress);
		dest.writeString(ContainedFree);
		dest.writeString(Lat);
		dest.writeString(Lng);
		dest.writeList(paymethod);
		// writeTypedList calls writeToParcel on each PictureDetail.
		dest.writeTypedList(pic_list);
		dest.writeString(IsMywish);
		dest.writeList(otherRoom);
		dest.writeString(OfferTypeName);
		dest.writeString(OfferDesc);
		dest.writeString(NearestStation);
		dest.writeString(LineStation);
		dest.writeString(Distance);
		dest.writeString(TelNo);
	}

}
