/*
 * Bundles a PriceListBean with a CustomerGoodsEditModel; the constructor stores both references as
 * given, with no copy or null check.
 */
package com.velrovio.bean;

import com.velrovio.model.CustomerGoodsEditModel;

public class PriceListBeanWithEditGoodPair {

    public PriceListBean priceListBean;
    public CustomerGoodsEditModel goodsEditModel;

    public PriceListBeanWithEditGoodPair(PriceListBean priceListBean, CustomerGoodsEditModel goodsEditModel) {
        this.priceListBean = priceListBean;
        this.goodsEditModel = goodsEditModel;
    }
}
