/*
 * Holds one subordinate's profile: names, office, picture, id and phone, all as text.
 */
package com.velrovio.model;

public class UnderlingModel {

    public String nick_name;
    public String office_name;
    public String pic;
    public String id;
    public String phone;
    public String user_name;
}
