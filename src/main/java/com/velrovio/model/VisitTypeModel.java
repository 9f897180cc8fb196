package com.velrovio.model;

public class VisitTypeModel {
    /**
     * id is a primitive int, so it reads 0 when unset.
     */
    public int id;
    public String name;
    
//    id (拜访类型id)
//    name 拜访类型名称
}
