/*
 * Pairs one specific date, held as the millisecond value of its local midnight, with a price. It
 * can be parsed from a yyyy-MM-dd string and carried through a Parcel.
 */
package com.welvolor.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 以说是：特殊日，实则是特殊日期
 */
public class SpecificDayPrice extends BaseSpecialPrice {
    private long date;
    
    public SpecificDayPrice(String date, int price) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.date = sdf.parse(date).getTime();
        // price is the field inherited from BaseSpecialPrice.
        this.price = price;
    }
    
    
    public long getDate() {
        return date;
    }

    public void setDate(String appCutDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.date = sdf.parse(appCutDate).getTime();
    }


	@Override
	public int describeContents() {
		return 0;
	}
	
	protected SpecificDayPrice(Parcel in) {
        // Reads the date and then the price, the same order writeToParcel writes them; a mismatch
        // would misread both values.
        date = in.readLong();
        price = in.readInt();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(date);
		dest.writeInt(price);
	}
	
	public static final Parcelable.Creator<SpecificDayPrice> CREATOR = new Parcelable.Creator<SpecificDayPrice>() {
        public SpecificDayPrice createFromParcel(Parcel in) {
            return new SpecificDayPrice(in);
        }

        public SpecificDayPrice[] newArray(int size) {
            return new SpecificDayPrice[size];
        }
    };
}
