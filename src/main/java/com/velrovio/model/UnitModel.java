/*
 * Holds a unit with a text id and a text name, and has no behavior.
 */
package com.velrovio.model;

/**
 * 计量单位model
 *
 */
public class UnitModel {

    public String id;
    public String name;

}
