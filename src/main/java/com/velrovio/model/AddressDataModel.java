/*
 * Pairs an AMap 2D LatLng with a customer name and address; the constructor takes the position
 * first.
 */
package com.velrovio.model;

import com.amap.api.maps2d.model.LatLng;

public class AddressDataModel {
    public String customerName;
    public String address;
    public LatLng latLng;

    public AddressDataModel(LatLng latLng, String customerName, String address) {
        this.latLng = latLng;
        this.customerName = customerName;
        this.address = address;
    }
}
