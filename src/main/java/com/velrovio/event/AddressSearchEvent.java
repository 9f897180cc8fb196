/*
 * Has the same fields as AddressEvent but is a separate type, so a handler keyed on the type can
 * tell a search result from a picked address.
 */
package com.velrovio.event;

/**
 * 搜索选中的地址
 */
public class AddressSearchEvent {

    private String address;
    private String lat;
    private String lon;

    public AddressSearchEvent(String address, String lat, String lon) {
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
