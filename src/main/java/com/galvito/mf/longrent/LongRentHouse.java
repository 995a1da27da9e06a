/*
 * Holds one long-rent listing as plain string fields with getters and setters, and is what
 * LongRentAdapter reads to fill each row. No value is parsed or checked here, and every field
 * stays null until its setter runs.
 */
package com.galvito.mf.longrent;

/**
 *  长租房
 */
public class LongRentHouse {
	/**
	 * The adapter appends this after the zone and room names in the title, followed by 平米.
	 */
	private String Acreage; // 面积
	private String HallCount;// 客厅
	/**
	 * The adapter passes this through Configuration.generateLongHouseUrl to load the row image.
	 */
	private String HeadPicture;// 图片地址
	private String HouseRentType;// 1，整租 2，合租
	/**
	 * The adapter uses this to open the detail screen and to build the wish add and remove request
	 * paths.
	 */
	private String ID;
	private String IntakeTime;// 入住时间
	/**
	 * The adapter treats "1" as a selected heart and sends an add request only for "0".
	 */
	private String IsMywish;// 是否加入我的关注
	private String OfferDesc;// 优惠信息：存在该数据，说明有优惠
	private String OfferTypeName;// 优惠信息：存在该数据，说明有优惠
	/**
	 * Shown by the adapter as given, with no number parsing.
	 */
	private String Price;// 价格
	private String RoomCount;// 卧室
	private String RoomName;// 房间名
	private String ToiletCount;// 卫生间
	private String ZoneName;// 区名
	public String getAcreage() {
		return Acreage;
	}
	public void setAcreage(String acreage) {
		Acreage = acreage;
	}
	public String getHallCount() {
		return HallCount;
	}
	public void setHallCount(String hallCount) {
		HallCount = hallCount;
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
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	/**
	 * Called by the adapter's wish callbacks after a request succeeds, so the local flag matches
	 * the change that was sent.
	 */
	public void setIsMywish(String isMywish) {
		IsMywish = isMywish;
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
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getRoomCount() {
		return RoomCount;
	}
	public void setRoomCount(String roomCount) {
		RoomCount = roomCount;
	}
	public String getRoomName() {
		return RoomName;
	}
	public void setRoomName(String roomName) {
		RoomName = roomName;
	}
	public String getToiletCount() {
		return ToiletCount;
	}
	public void setToiletCount(String toiletCount) {
		ToiletCount = toiletCount;
	}
	public String getZoneName() {
		return ZoneName;
	}
	public void setZoneName(String zoneName) {
		ZoneName = zoneName;
	}
	
	
}
