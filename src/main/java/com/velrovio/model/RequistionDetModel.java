/*
 * Holds a requisition detail: a ret code and msg, a FuckDetailBean header, a total ware count as
 * text, an approval list and a list of FuckListBean lines. Each field is private with a plain
 * getter and setter. No field has a default, so both lists stay null until their setters run.
 */
package com.velrovio.model;

import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckDetailBean;
import com.velrovio.bean.FuckListBean;

import java.io.Serializable;
import java.util.List;

public class RequistionDetModel implements Serializable {

    private int ret;
    private String msg;
    private FuckDetailBean detail;
    /**
     * The total count is text, so summing or comparing it needs parsing.
     */
    private String ware_total_num;
    private List<FuckApprovalBean> approval_process;
    /**
     * This class only stores the lines and approval steps as bean lists and reads none of their
     * contents.
     */
    private List<FuckListBean> list;

    public String getWare_total_num() {
        return ware_total_num;
    }

    public void setWare_total_num(String ware_total_num) {
        this.ware_total_num = ware_total_num;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FuckDetailBean getDetail() {
        return detail;
    }

    public void setDetail(FuckDetailBean detail) {
        this.detail = detail;
    }

    public List<FuckListBean> getList() {
        return list;
    }

    public void setList(List<FuckListBean> list) {
        this.list = list;
    }

    public List<FuckApprovalBean> getApproval_process() {
        return approval_process;
    }

    public void setApproval_process(List<FuckApprovalBean> approval_process) {
        this.approval_process = approval_process;
    }
}
