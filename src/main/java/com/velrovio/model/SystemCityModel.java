package com.velrovio.model;

/**
 * The sample shows numbers, but all four values are held as text.
 */
public class SystemCityModel {

    /**
     * area_id : 10
     * area_name : 市辖区
     * parent_id : 2
     * sort : 10
     */

    public String area_id;
    public String area_name;
    public String parent_id;
    public String sort;

}
