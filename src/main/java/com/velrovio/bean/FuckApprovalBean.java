/*
 * A Serializable value with four string fields and read-only getters; the public fields can still
 * be assigned directly.
 */
package com.velrovio.bean;

import java.io.Serializable;

/**
 * 审批记录的一项
 */
public class FuckApprovalBean implements Serializable {

    public String nick_name;
    public String operation;
    public String approval;
    public String time;

    public String getNick_name() {
        return nick_name;
    }

    public String getOperation() {
        return operation;
    }

    public String getApproval() {
        return approval;
    }

    public String getTime() {
        return time;
    }
}
