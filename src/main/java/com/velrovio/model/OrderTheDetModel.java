/*
 * Holds one line on an order: name, quantity, unit price and line total, all as text.
 */
package com.velrovio.model;

/**
 * 下订单Detail Model
 */
public class OrderTheDetModel {
    public String name;
    public String num;
    public String price;
    public String priceSum;
}
