// Stand-in for the Baidu location SDK's fix: the position is read from the system property
// stub.location ("lat,lng"), the address from stub.location.address ("province,city,district,street").
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    /**
     * The radius is fixed at 40 here, whereas the Baidu SDK reports the accuracy of each real fix.
     */
    private float radius = 40.0f;
    private String province;
    private String city;
    private String district;
    private String street;
    private String addrStr;

    BDLocation(boolean isNeedAddress) {
        String[] pos = System.getProperty("stub.location", "30.5728,104.0668").split(",");
        latitude = Double.parseDouble(pos[0].trim());
        longitude = Double.parseDouble(pos[1].trim());
        if (isNeedAddress) {
            String[] addr = System.getProperty("stub.location.address", "四川省,成都市,武侯区,天府大道中段").split(",");
            province = addr[0];
            city = addr[1];
            district = addr[2];
            street = addr[3];
            addrStr = "中国" + province + city + district + street;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
