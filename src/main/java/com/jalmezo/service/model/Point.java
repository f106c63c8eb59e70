/*
 * Latitude and longitude in degrees; RadLat and RadLng convert them to radians by multiplying by
 * pi over 180.
 */
package com.jalmezo.service.model;

/**
 * 坐标点，经纬度单位为度
 */
public class Point {

    private double lat;
    private double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double Lat() {
        return lat;
    }

    public double Lng() {
        return lng;
    }

    public double RadLat() {
        // For example, a latitude of 90 gives pi/2, about 1.5708.
        return lat * Math.PI / 180.0;
    }

    public double RadLng() {
        return lng * Math.PI / 180.0;
    }
}
