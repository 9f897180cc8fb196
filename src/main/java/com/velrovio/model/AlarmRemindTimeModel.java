/*
 * Weekday label paired with a selected flag.
 */
package com.velrovio.model;

public class AlarmRemindTimeModel {

    public boolean isSelect;
    public String week;
}
