package com.velrovio.model;

public class WorkSeeStockModel {
    public String stock_id;
    public String amount;
    public int ware_count;
    /**
     * stock_time is already in milliseconds, so do not multiply it by 1000 again.
     */
    public long stock_time;
    
    // stock_id (进货记录ID)
    // amount (进购金额)
    // ware_count (进购数量)
    // stock_time (入库时间,  时间戳*1000 后台不用处理)
}
