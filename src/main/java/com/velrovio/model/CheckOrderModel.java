/*
 * Plain holder for the order check result parsed from the server; every field is public and each
 * getter only returns it. Each ErrorList entry carries ware name, lot name and remaining balance
 * as strings, with no getter for lot name.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 提交单据的校验结果，ret为-1时errorList列出库存不足的商品
 */
public class CheckOrderModel {

    public int ret;
    public String msg;
    public List<ErrorList> errorList;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ErrorList> getErrorList() {
        return errorList;
    }

    /**
     * 库存不足的一项
     */
    public static class ErrorList {
        public String ware_name;
        public String lot_name;
        public String balance_count;

        public String getWare_name() {
            return ware_name;
        }

        public String getBalance_count() {
            return balance_count;
        }
    }
}
