/*
 * A unit with an int id and type and string name, price and sort; Serializable, with no accessors.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 计量单位
 */
public class SpecModel implements Serializable {

    public int id;
    public String name;
    public String price;
    public String sort;
    public int type;
}
