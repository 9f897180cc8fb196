/*
 * Holds one category section with its type name, type id, a mark value and its WareModel list.
 */
package com.velrovio.model;

import java.util.List;

public class ShopIndexModel {
    public String type_name;
    public int type_id;
    public int mark;
    public List<WareModel> home_list;
}
