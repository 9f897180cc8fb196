/*
 * Approval type record that links to its parent through parent_id; every field is a string, so
 * sort must be parsed to compare it as a number.
 */
package com.velrovio.model;

public class ApprovalTypeModel {

    public String id;
    public String company_id;
    public String parent_id;
    public String type;
    public String name;
    public String sort;
    public String status;
    public String remark;
}
