/*
 * Plain data holder for one nearby-listing record: each private field is read and written only
 * through its own getter and setter, with no checks and no derived values. pr_lat and pr_long are
 * doubles, while distance and all the other fields are kept as strings exactly as set, so any
 * numeric use of them needs parsing by the caller.
 */
package com.galvito.mf.nearbyhouse;

public class NearbyHouseDao {


    /**
     * Kept as text rather than a number, so sorting or comparing records by distance needs parsing
     * first.
     */
    private String distance;
    private String dtl_pr_title;
    private String pp_src;
    private String pr_id;
    /**
     * pr_lat and pr_long default to 0.0 until their setters run, so an unset value reads as zero
     * rather than as absent.
     */
    private double pr_lat;


    private double pr_long;
    private String pr_total_grade;
    private String pri_night;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDtl_pr_title() {
        return dtl_pr_title;
    }

    public void setDtl_pr_title(String dtl_pr_title) {
        this.dtl_pr_title = dtl_pr_title;
    }

    public String getPp_src() {
        return pp_src;
    }

    public void setPp_src(String pp_src) {
        this.pp_src = pp_src;
    }

    public String getPr_id() {
        return pr_id;
    }

    public void setPr_id(String pr_id) {
        this.pr_id = pr_id;
    }

    public double getPr_lat() {
        return pr_lat;
    }

    public void setPr_lat(double pr_lat) {
        this.pr_lat = pr_lat;
    }

    public double getPr_long() {
        return pr_long;
    }

    public void setPr_long(double pr_long) {
        this.pr_long = pr_long;
    }

    public String getPr_total_grade() {
        return pr_total_grade;
    }

    public void setPr_total_grade(String pr_total_grade) {
        this.pr_total_grade = pr_total_grade;
    }

    public String getPri_night() {
        return pri_night;
    }

    public void setPri_night(String pri_night) {
        this.pri_night = pri_night;
    }

}
