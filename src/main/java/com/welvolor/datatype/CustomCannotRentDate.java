/*
 * Holds a span the owner has marked as not rentable, stored as two millisecond instants parsed
 * from yyyy-MM-dd strings. isCannotRent tests whether an instant lies within it, and the Parcel
 * constructor and writeToParcel rely on the same field order.
 */
package com.welvolor.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CustomCannotRentDate implements Parcelable{
    private long startDate; // 开始日期
    private long endDate; // 截止日期

    
    public CustomCannotRentDate(String startDate, String endDate) throws ParseException{
        // Dates parse to local midnight in the default time zone, and bad input throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.startDate = sdf.parse(startDate).getTime();
        this.endDate = sdf.parse(endDate).getTime();
    }
    
    protected CustomCannotRentDate(Parcel in) {
        // endDate is read before startDate to mirror writeToParcel; both sides must change
        // together.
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
    
    public boolean isCannotRent(long currentDate){
        // Inclusive on both ends: with startDate 1000 and endDate 5000, the values 1000 and 5000
        // both return true.
        if(currentDate >= this.startDate &&currentDate <= this.endDate){
            return true;
        }else{
            return false;
        }
    }
    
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

    public static final Parcelable.Creator<CustomCannotRentDate> CREATOR
            = new Parcelable.Creator<CustomCannotRentDate>() {
        public CustomCannotRentDate createFromParcel(Parcel in) {
            return new CustomCannotRentDate(in);
        }

        public CustomCannotRentDate[] newArray(int size) {
            return new CustomCannotRentDate[size];
        }
    };

}
