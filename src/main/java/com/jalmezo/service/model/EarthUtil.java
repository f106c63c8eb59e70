/*
 * Computes the great-circle distance in kilometres between two Point values with the haversine
 * formula. It returns 0 whenever any of the four coordinates is exactly 0.
 */
package com.jalmezo.service.model;

/**
 * 用于计算坐标差
 *
 */
public class EarthUtil {
    // 地球半径 单位千米
    public static final double EARTH_RADIUS = 6378.137;

    // 获取距离结果，单位千米
    public static double GetDistance(Point point1, Point point2) {
        double distance = 0;

        // Each coordinate is checked in turn; for example, point1 at latitude 0 gives 0 whatever
        // point2 is.
        if (point1.Lat() == 0)
            distance = 0;
        else if (point1.Lng() == 0)
            distance = 0;
        else if (point2.Lat() == 0)
            distance = 0;
        else if (point2.Lng() == 0)
            distance = 0;
        else {
            double radLat1 = point1.RadLat();
            double radLat2 = point2.RadLat();
            double a = radLat1 - radLat2;
            double b = point1.RadLng() - point2.RadLng();
            // Central angle from the haversine formula; multiplying it by EARTH_RADIUS on the next
            // line turns it into kilometres.
            double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                    + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.pow(Math.sin(b / 2), 2)));
            s = s * EARTH_RADIUS;
            // Rounds to four decimals (0.1 m): 12.345678 km becomes round(123456.78) = 123457,
            // then 12.3457.
            s = Math.round(s * 10000) / 10000.0;
            distance = s;
        }

        return distance;
    }
}
