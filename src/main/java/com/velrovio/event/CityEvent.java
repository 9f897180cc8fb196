/*
 * Holds a chosen place as a combined name plus its province, city and area parts.
 */
package com.velrovio.event;

/**
 * 选中的省市区
 */
public class CityEvent {

    private String cityName;
    /**
     * Unlike cityName, these three are public and not final, so a receiver can read or change them
     * without the getters.
     */
    public String province;
    public String city;
    public String area;

    public CityEvent(String cityName, String province, String city, String area) {
        this.cityName = cityName;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
