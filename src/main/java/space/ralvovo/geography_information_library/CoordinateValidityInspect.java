/*
 * Tests whether a longitude or latitude lies inside bounds read from CoordinateConstant, returning
 * one boolean per axis. The east and north limits are exclusive. The west limit is inclusive, but
 * the south limit is exclusive, so a latitude exactly on the southern limit is rejected.
 */
package space.ralvovo.geography_information_library;

//坐标值有效性检查
public final class CoordinateValidityInspect {

    /**经度有效性检查 经度在有效范围之内返回true 否则返回false*/
    public static boolean longitudeInspect(double currentLongitude) {
        /**最东方经度 - 当前经度 > 0 也就是说当前经度必须小于最东方经度*/
        boolean maxEastLongitudeJudge = CoordinateConstant.getMaxEastLongitude() - currentLongitude > 0;
        /**当前经度 - 最西方经度 >= 0 也就是说如果当前经度 < 最西方经度认为是非法数据*/
        boolean maxWestLongitudeJudge = currentLongitude - CoordinateConstant.getMaxWestLongitude() >= 0;

        /**如果都满足则认为经度有效*/
        if (maxEastLongitudeJudge && maxWestLongitudeJudge) {
            return true;
        } else {
            // NaN also lands here, because every comparison involving NaN is false.
            return false;
        }
    }

    /**纬度有效性检查 纬度在有效范围之内返回true 否则返回false*/
    public static boolean latitudeInspect(double currentLatitude) {
        /**最北方纬度 - 当前纬度 > 0 也就是说当前纬度必须小于最北方纬度*/
        boolean maxNorthernLatitudeJudge = CoordinateConstant.getMaxNorthernLatitude() - currentLatitude > 0;
        /**当前纬度 - 最南方纬度 > 0 也就是说如果当前维度 <= 最南方纬度认为是非法数据*/
        boolean maxSouthLatitudeJudge = currentLatitude - CoordinateConstant.getMaxSouthLatitude() > 0;

        /**如果都满足则认为纬度有效*/
        if (maxNorthernLatitudeJudge && maxSouthLatitudeJudge) {
            return true;
        } else {
            // NaN is rejected here as well.
            return false;
        }
    }
}
