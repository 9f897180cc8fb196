/*
 * Check-in response with ret and msg, the sign record id, sign-in and sign-out times, pictures and
 * addresses, and five int status values.
 */
package com.velrovio.model;

public class CheckInModel {

    public String msg;
    public int ret;
    public String sign_id;
    public String signin_time;
    public String signout_time;
    public String signin_pic;
    public String signout_pic;
    public String signin_address;
    public String signout_address;
    public int photo_status;
    public int receive_status;
    public int stock_status;
    public int sr_status;
    public int order_status;
    public int visit_status;
}
