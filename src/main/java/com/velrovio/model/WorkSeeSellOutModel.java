package com.velrovio.model;

public class WorkSeeSellOutModel {
    public String ref;
    public float amount;
    public int status; //1已审核，-1草稿
    public int ware_count;
    /**
     * date_created is already in milliseconds per the note below, so do not scale it.
     */
    public long date_created;
    public int sr_id;
    
    // ref (零售记录单号)
    // amount (零售商品金额)
    // status (零售状态 1已审核， -1草稿)
    // ware_count (零售商品数量)
    // date_created (零售记录时间， 时间戳*1000 , 不用除后台处理)
    // sr_id (零售记录ID)
}
