/*
 * Holds a chosen address with its latitude and longitude. All three are kept as the strings passed
 * in, and nothing here parses or checks the coordinates.
 */
package com.velrovio.event;

/**
 * 选中的地址和经纬度
 */
public class AddressEvent {

    private String address;
    private String lat;
    private String lon;

    public AddressEvent(String address, String lat, String lon) {
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
