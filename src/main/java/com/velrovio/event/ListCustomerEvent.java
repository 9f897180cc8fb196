/*
 * Wraps a list of CustomerModel.Customer. The constructor and the setter store the given reference
 * as it is, null included.
 */
package com.velrovio.event;

import com.velrovio.model.CustomerModel;

import java.util.List;

public class ListCustomerEvent {

    private List<CustomerModel.Customer> list;

    public List<CustomerModel.Customer> getList() {
        return list;
    }

    public void setList(List<CustomerModel.Customer> list) {
        this.list = list;
    }

    public ListCustomerEvent(List<CustomerModel.Customer> list) {
        this.list = list;
    }
}
