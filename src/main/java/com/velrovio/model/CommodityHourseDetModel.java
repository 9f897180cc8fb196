/*
 * Holds a detail response for a stock document: header, line list, approval steps and a message.
 * It is Serializable, so its bean types must be serializable too for Java serialization to
 * succeed. msg has no getter.
 */
package com.velrovio.model;

import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckDetailBean;
import com.velrovio.bean.FuckListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 出入库、调拨、盘点单详情
 */
public class CommodityHourseDetModel implements Serializable {

    public String msg;
    public FuckDetailBean detail;
    public List<FuckListBean> list;
    public List<FuckApprovalBean> approval_process;

    public FuckDetailBean getDetail() {
        return detail;
    }

    public List<FuckListBean> getList() {
        return list;
    }

    public List<FuckApprovalBean> getApproval_process() {
        return approval_process;
    }
}
