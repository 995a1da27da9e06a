/*
 * Gives the longitude and latitude limits in degrees through static getters, with east and north
 * as positive values.
 */
package space.ralvovo.geography_information_library;

//坐标极值常量
public final class CoordinateConstant {

    /**最东方经度*/
    public static double getMaxEastLongitude() {
        return 180;
    }

    /**最西方经度*/
    public static double getMaxWestLongitude() {
        return -180;
    }

    /**最北方纬度*/
    public static double getMaxNorthernLatitude() {
        return 90;
    }

    /**最南方纬度*/
    public static double getMaxSouthLatitude() {
        return -90;
    }
}
