/*
 * Holds two plain int fields with no behavior, and the date is kept as an int rather than a long.
 */
package com.velrovio.model;

public class PlanPeopleModel {
  public   int id;//客户id
    public int date;//要复制的日期time
}
