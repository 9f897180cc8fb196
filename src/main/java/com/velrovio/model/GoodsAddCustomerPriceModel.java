/*
 * Customer id and name with base and pack prices, all strings.
 */
package com.velrovio.model;

/**
 * 客户调价 model
 */
public class GoodsAddCustomerPriceModel {
	public String basePrice;
	public String packPrice;
	public String customerId;
	public String customerName;
}
