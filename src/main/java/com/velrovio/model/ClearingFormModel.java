/*
 * Clearing form record with int id, company id and status, plus name and remark.
 */
package com.velrovio.model;

public class ClearingFormModel {
    public int id;
    public int company_id;
    public String name;
    public String remark;
    public int status;
}
