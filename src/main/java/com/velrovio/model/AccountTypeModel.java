/*
 * Serializable account type record in which every field, id and sort included, is a string.
 */
package com.velrovio.model;

import java.io.Serializable;

public class AccountTypeModel implements Serializable {

    public String id;
    public String company_id;
    public String name;
    public String sort;
    public String status;
    public String remark;
}
