/*
 * Holds sales profit figures and a ranking list. All amounts and rates are strings, so any
 * arithmetic needs parsing by the caller. Setters exist for the totals but not for profit_rate or
 * list, which are set only through the fields.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 销售利润统计
 */
public class SellProfitsModel {

    public String totalMoney;
    public String income;
    public String cost;
    public String discountMoney;
    public String profit;
    public String profit_rate;
    public String srBillTotalMoney;
    /**
     * Each RankList row has ware, customer and employee names side by side. This class does not
     * say which of them a given row uses.
     */
    public List<RankList> list;

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getIncome() {
        return income;
    }

    public String getCost() {
        return cost;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public String getSrBillTotalMoney() {
        return srBillTotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setSrBillTotalMoney(String srBillTotalMoney) {
        this.srBillTotalMoney = srBillTotalMoney;
    }

    /**
     * 利润排行的一项
     */
    public static class RankList {
        public String wareName;
        public String cusName;
        public String employeeName;
        public String profit;
        /**
         * A string like the outer profit_rate, and not computed from profit here.
         */
        public String profit_rate;

        public String getWareName() {
            return wareName;
        }

        public String getCusName() {
            return cusName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfit_rate() {
            return profit_rate;
        }
    }
}
