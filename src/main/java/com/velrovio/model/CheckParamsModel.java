/*
 * Check parameters: late, early, hours and step as ints, a begin and end time, and a list of
 * locations.
 */
package com.velrovio.model;

import java.util.List;

public class CheckParamsModel {

    public int late;
    public int early;
    public int hours;
    public int step;
    public String begin_time;
    public String end_time;
    /**
     * The field is named loctions, so that exact name is the one any name-based mapping has to
     * match.
     */
    public List<Location> loctions;

    /**
     * Each location keeps its coordinates and scope as strings.
     */
    public class Location {
        public String id;
        public String company_id;
        public String name;
        public String address;
        public String lat;
        public String lon;
        public String scope;
        public String position;
        public String remark;
    }
}
