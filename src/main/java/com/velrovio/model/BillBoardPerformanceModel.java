/*
 * Id and name pair, both strings.
 */
package com.velrovio.model;

public class BillBoardPerformanceModel {
    public String id;
    public String name;
}
