/*
 * Abstract parcelable base holding a price that subclasses set and write.
 */
package com.welvolor.datatype;

import android.os.Parcelable;

/**
 * 特价的基类：价格
 */
public abstract class BaseSpecialPrice implements Parcelable {
    protected int price;

    public int getPrice() {
        return price;
    }
}
