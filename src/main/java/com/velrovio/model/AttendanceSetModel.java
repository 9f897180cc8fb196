/*
 * Attendance reminder settings: minute values for sign-in and sign-out, a workday string, and
 * ring, shake and warn values as ints.
 */
package com.velrovio.model;

public class AttendanceSetModel {
    public int sign_in_minutes;
    public int sign_out_minutes;
    public String work_day;
    public int ring_tone;
    public int shake;
    public int sign_in_warn;
    public int sign_out_warn;
}
