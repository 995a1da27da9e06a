package com.welvolor.datatype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按星期设置的特价：week 为 0(周日) 到 6(周六)
 */
public class WeekSpecialPrice extends BaseSpecialPrice {
    private byte week;

    public WeekSpecialPrice(byte week, Integer price) {
        this.week = week;
        this.price = price;
    }

    public byte getWeek() {
        return week;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the week as a byte, then the price as an int. This must mirror writeToParcel exactly.
	 */
	protected WeekSpecialPrice(Parcel in) {
        week = in.readByte();
        price = in.readInt();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(week);
		dest.writeInt(price);
	}

	public static final Parcelable.Creator<WeekSpecialPrice> CREATOR = new Parcelable.Creator<WeekSpecialPrice>() {
        public WeekSpecialPrice createFromParcel(Parcel in) {
            return new WeekSpecialPrice(in);
        }

        public WeekSpecialPrice[] newArray(int size) {
            return new WeekSpecialPrice[size];
        }
    };
}
