/*
 * Serializable account record with its balance kept as a string; toString returns only the name,
 * so any view that shows objects through toString shows the account name.
 */
package com.velrovio.model;

import java.io.Serializable;

public class AccountModel implements Serializable {
    public int id;
    public String name;
    public String remark;
    public String balance_money;
    public String employee_ids;
    public int company_id;
    public int status;

    @Override
    public String toString() {
        return name;
    }
}
