/*
 * Holds one booked span as two millisecond instants parsed from yyyy-MM-dd strings, and checks
 * whether an instant falls inside it, with the end days either counted or excluded. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.welvolor.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AlreadyRentDate implements Parcelable{
    private long startDate; // 入住日期
    private long endDate;
    /**
     * @param startDate 格式 yyyy-MM-dd
     * @param endDate 格式 yyyy-MM-dd
     * @throws ParseException
    */
    public AlreadyRentDate(String startDate, String endDate) throws ParseException{
        // Each string parses to midnight of that day in the device's default time zone, and an
        // unparseable string throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.startDate = sdf.parse(startDate).getTime();
        this.endDate = sdf.parse(endDate).getTime();
    }
    
    /**
     * Reads endDate first because writeToParcel writes it first; changing one order alone would
     * swap the bounds.
     */
    protected AlreadyRentDate(Parcel in) {
        endDate = in.readLong();
        startDate = in.readLong();
    }

    public long getStartDate() {
        return startDate;
    }
    
    public void setStartDate(String alreadyRentStartDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.startDate = sdf.parse(alreadyRentStartDate).getTime();
    }
    
    public boolean isAlreadyRent(long currentDate){
        // Both bounds count: with startDate 1000 and endDate 5000, the values 1000, 3000 and 5000
        // all return true.
        if(currentDate >= this.startDate &&currentDate <= this.endDate){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 不包含起止日期本身
     */
    public boolean isCanSelected(long aimDate) {
        // Bounds are excluded here: with 1000 and 5000, 1000 and 5000 return false while 3000
        // returns true.
        if(aimDate > startDate && aimDate < endDate){
            return true;
        }
        return false;
    }
    
    /**
     * @param alreadyRentEndDate 格式 yyyy-MM-dd
     * @throws ParseException
     */
    public void setEndDate(String alreadyRentEndDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.endDate = sdf.parse(alreadyRentEndDate).getTime();
    }
    
    


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(endDate);
        dest.writeLong(startDate);
    }

    public static final Parcelable.Creator<AlreadyRentDate> CREATOR
            = new Parcelable.Creator<AlreadyRentDate>() {
        public AlreadyRentDate createFromParcel(Parcel in) {
            return new AlreadyRentDate(in);
        }

        public AlreadyRentDate[] newArray(int size) {
            return new AlreadyRentDate[size];
        }
    };
    
    
    
}
