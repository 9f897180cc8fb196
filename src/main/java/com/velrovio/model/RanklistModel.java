package com.velrovio.model;

/**
 * Holds one ranking entry for an employee: the amount as a float, counts as text, plus status,
 * rank and office name.
 */
public class RanklistModel {
    public String employee_id;
    public String nick_name;
    public float order_amount;
    public String pic;
    public String count;
    public String visit_count;
    public int status;
    public int rank;

    public String office_name;
}
