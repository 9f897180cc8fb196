/*
 * Person entry with icon, name, phone, an open flag, and pId, id, uid and image strings.
 */
package com.velrovio.model;

public class ByOfficeModel {
    public String icon;//图标
    public String name;//  姓名
    public String phone;
    public boolean open;//是否开启
    public String pId;
    public String id;
    public String uid;
    public String image;
}
