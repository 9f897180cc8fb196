/*
 * Clock settings kept as strings: late and early, coordinates and four times.
 */
package com.velrovio.model;

public class ClockModel {

    public String early;
    public String lat;
    public String lon;
    public String timeFirst;
    public String timeLast;
    public String timeSignIn;
    public String timeSignOut;
    public String late;
}
