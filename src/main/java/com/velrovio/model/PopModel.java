/*
 * Holds a title, a drawable int and a flag for one popup entry, and the constructor sets all
 * three.
 */
package com.velrovio.model;

/**
 * 首页GridView pop Model
 */
public class PopModel {

    public String title = "";
    public int drawable = 0;
    public int FLAG = 0;

    public PopModel(String title, int drawable, int FLAG) {
        this.title = title;
        this.drawable = drawable;
        this.FLAG = FLAG;
    }

}
