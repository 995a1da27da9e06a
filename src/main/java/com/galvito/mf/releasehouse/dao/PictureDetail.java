/*
 * Parcelable record of one house photo: id, image name and two int flags. writeToParcel and the
 * Parcel constructor move the fields in one shared order, and CREATOR is what Android calls to
 * rebuild an instance from a Parcel.
 */
package com.galvito.mf.releasehouse.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a house: its id, image name, position and whether it is the cover (pp_feature 1).
 */
public class PictureDetail implements Parcelable {

    /**
     * Android's Parcelable lookup requires this public static field to be named CREATOR exactly.
     */
    public static final Creator<PictureDetail> CREATOR = new Creator<PictureDetail>() {
        @Override
        public PictureDetail createFromParcel(Parcel source) {
            return new PictureDetail(source);
        }

        @Override
        public PictureDetail[] newArray(int size) {
            return new PictureDetail[size];
        }
    };

    private String pid;
    private String src;
    private int pp_default;
    /**
     * An int, so callers compare with 1 directly; a new PictureDetail starts at 0 until set.
     */
    private int pp_feature;

    public PictureDetail() {
    }

    /**
     * Read order must match writeToParcel: pid, src, pp_default, pp_feature.
     */
    protected PictureDetail(Parcel in) {
        this.pid = in.readString();
        this.src = in.readString();
        // readInt must follow the two readString calls, since the Parcel holds values by position
        // and a wrong order would mix them up.
        this.pp_default = in.readInt();
        this.pp_feature = in.readInt();
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getPp_default() {
        return pp_default;
    }

    public void setPp_default(int pp_default) {
        this.pp_default = pp_default;
    }

    public int getPp_feature() {
        return pp_feature;
    }

    public void setPp_feature(int pp_feature) {
        this.pp_feature = pp_feature;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset pid or src survive the
        // round trip.
        dest.writeString(this.pid);
        dest.writeString(this.src);
        dest.writeInt(this.pp_default);
        dest.writeInt(this.pp_feature);
    }
}
