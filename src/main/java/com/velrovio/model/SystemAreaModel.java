/*
 * An area row: int id, parent id pId and name, with no accessors.
 */
package com.velrovio.model;

/**
 * 系统区域
 */
public class SystemAreaModel {

    public int id;
    public int pId;
    public String name;
}
