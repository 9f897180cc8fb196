package com.velrovio.model;

import java.io.Serializable;

public class CustomerLevelModel implements Serializable {
    public int id;
    public String name;// 级别名称
    public int discount;// 折扣
    public String remark;
    public int sort;//排序
    /**
     * type is 0 until assigned, which reads as a system level rather than a custom one.
     */
    public int type;//客户等级类型：0 系统自带  1 自定义  ;
}
