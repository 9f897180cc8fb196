/*
 * Holds one visit item with an id, name, list of strings, remark and sort value. The list starts
 * empty and the remark starts as an empty string rather than null.
 */
package com.velrovio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访项目明细Model
 */
public class VisitItemModel {

    public int id;
    public String name;
    public List<String> list = new ArrayList<String>();
    public String remark = "";
    public String sort;

}
