/*
 * Category with int id and parent_id, a name and a remark.
 */
package com.velrovio.model;

public class CategoryModel {
    public int id;
    public int parent_id;
    public String name;
    public String remark;
}
