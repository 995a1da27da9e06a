/*
 * Describes one calendar day as a yyyy-MM-dd string, together with byte flags for whether it is
 * rented and whether the owner allows renting, plus a price.
 */
package com.welvolor.datatype;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 每一天的租住数据
 */
public class Programme {
   public final static byte RENT_STATUS_ALEREADY_RENT  = 1; //已租，不能租
   public final static byte RENT_STATUS_NOT_RENT  = 0; //未租
   
   public final static byte IS_CAN_RENT_CAN = 1; //可以租
   public final static byte IS_CAN_RENT_CAN_NOT = 0; //不可以租
   
   private String date; // 日期
   private byte rentStatus; // 格式如上， 是否已租 
   private byte isCanRent; // 格式如上，房主是否可以租
   private int price; // 价格
   
    /**
     * The date string is taken from the calendar's instant in the default time zone. New days
     * start rentable and not rented, and price stays 0 until setPrice is called.
     */
    public Programme(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.date = sdf.format(calendar.getTime());
        this.isCanRent = IS_CAN_RENT_CAN;
        this.rentStatus = RENT_STATUS_NOT_RENT;
    }

    public String getDate() {
     return date;
    }
    public byte getIsCanRent() {
     return isCanRent;
    }
    public void setIsCanRent(byte isCanRent) {
     this.isCanRent = isCanRent;
    }
    public int getPrice() {
     return price;
    }
    public void setPrice(int price) {
     this.price = price;
    }

    public byte getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(byte rentStatus) {
        this.rentStatus = rentStatus;
    }
}
