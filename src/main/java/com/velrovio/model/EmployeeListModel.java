/*
 * A colleague row with user and employee ids, name, phone, pic, letter, office and the two baidu_
 * id strings. Only user_id has a setter; the others are assigned directly or read through getters.
 */
package com.velrovio.model;

/**
 * 同事列表的一项
 */
public class EmployeeListModel {

    public int user_id;
    public int employee_id;
    public String nick_name;
    public String phone;
    public String pic;
    public String letter;
    public int office_id;
    public String office_name;
    public String baidu_channel_id;
    public String baidu_user_id;

    public int getEmployee_id() {
        return employee_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
