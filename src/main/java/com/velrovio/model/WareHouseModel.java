package com.velrovio.model;

public class WareHouseModel {
    public String id;
    public String name;
    public String company_id;
    /**
     * status is text, so compare it as a string: "-1", "1" or "2".
     */
    public String status;
    public String remark;
    
    // id (仓库ID)
    // name (仓库名称)
    // company_id (公司ID)
    // status (状态 -1编辑中 1正常 ，2 已删除)
    // remark (说明)
}
