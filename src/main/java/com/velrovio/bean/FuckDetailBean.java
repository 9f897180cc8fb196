/*
 * Carries one document record between layers as plain fields: identifiers, creator and approver,
 * supplier, customer contact, one warehouse or a from/to warehouse pair, amounts, status flags,
 * times and a picture list. Every field except pic is a String, so amounts, dates and codes arrive
 * as text and callers parse them before arithmetic or comparison. Fields are public and also have
 * getters and setters that only read or assign, so direct access and the accessors see the same
 * value. No method checks or derives anything, and it implements Serializable with no custom
 * logic.
 */
package com.velrovio.bean;

import java.io.Serializable;

/**
 * 收款详情
 */
public class FuckDetailBean implements Serializable {
    //数据库id
    public String id;
    //入库单单号
    public String storage_number;
    //公司Id
    public String company_id;
    //创建人Id
    public String employee_id;
    //供应商 id
    public String suppliers_id;
    //仓库id
    public String warehouse_id;
    //创建时间
    public String add_time;
    //入库时间
    public String storage_time;
    //总金额
    public String total_amount;
    //优惠金额
    public String discount_amount;
    //其它费用金额
    public String other_amount;
    //交易状态
    public String status;
    /**
     * Separate from approval_user_id; nothing here copies one into the other, so code that sets
     * one and reads the other gets null.
     */
    public String approver_id;
    //备注
    public String remark;
    //入库名称
    public String name;
    //创建人
    public String nick_name;
    //供应商
    public String suppliers_name;
    //仓库名称
    public String warehouse_name;
    //入库单数量
    public String nums;
    /**
     * Held as text like the other flags, so test it with equals rather than ==; it is null until
     * set.
     */
    public String is_cancel;
    // 入库单的类型
    public String type_id;
    /**
     * One of several name fields (nick_name, create_nick_name, input_nick_name,
     * approval_nick_name); each is filled on its own and none falls back to another when null.
     */
    public String create_nick_name;

    /**
     * The biz_* and input_* fields sit beside employee_id and the creator fields without any link
     * between them; setting one leaves the others as they were.
     */
    public String biz_user_id;
    public String bizdt;
    public String date_created;
    public String input_user_id;
    public String ref;
    /**
     * Used with from_warehouse_id as a source and target pair alongside the single warehouse_id;
     * nothing keeps these ids in step with each other or with the matching name fields.
     */
    public String to_warehouse_id;
    public String from_warehouse_id;
    /**
     * Because the code is a String, compare with a literal, e.g. "1".equals(getApproval()) is true
     * only for an approved record; an unset field is null and matches none of the codes.
     */
    public String approval;//审核状态 0 待审核，1审核通过，2审核不通过
    public String approval_user_id;//审核用户id
    public String approval_time;//审核时间
    public String from_warehouse_name;
    public String to_warehouse_name;
    public String input_nick_name;
    public String approval_nick_name;
    /**
     * Stored as text, so adding it to other amounts requires parsing first, and parsing such as
     * new BigDecimal(value) throws on null or empty text.
     */
    public String balance_money;
    public String cus_name;
    public String address;
    public String phone;
    /**
     * Kept as whatever text was assigned; no format is checked, so ordering by this field as a
     * string is only correct if all values share one format.
     */
    public String  update_time;
    /**
     * The only array field; the accessors pass the array reference through, so a caller that edits
     * the returned array changes this record too.
     */
    public String[] pic;
    public String type_name;
    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Pairs with cus_name, address and phone for the customer side, while suppliers_id and
     * suppliers_name cover the supplier side; both sides can be set at once.
     */
    public String  customer_id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStorage_number() {
        return storage_number;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getSuppliers_id() {
        return suppliers_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStorage_time() {
        return storage_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSuppliers_name() {
        return suppliers_name;
    }

    /**
     * Setter for storage_number, placed away from its getter; both touch the same public field.
     */
    public void setStorage_number(String storage_number) {
        this.storage_number = storage_number;
    }

    /**
     * Reads create_employee_id, which is declared further down; Java lets methods use fields
     * declared later in the class.
     */
    public String getCreate_employee_id() {
        return create_employee_id;
    }

    public void setCreate_employee_id(String create_employee_id) {
        this.create_employee_id = create_employee_id;
    }

    public String getApprover_id() {
        return approver_id;
    }

    public void setApprover_id(String approver_id) {
        this.approver_id = approver_id;
    }

    /**
     * Independent of employee_id; the class never copies the creator id between the two.
     */
    public String create_employee_id ;
    public void setSuppliers_id(String suppliers_id) {
        this.suppliers_id = suppliers_id;
    }


    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setStorage_time(String storage_time) {
        this.storage_time = storage_time;
    }

    public String getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getCreate_nick_name() {
        return create_nick_name;
    }

    public void setCreate_nick_name(String create_nick_name) {
        this.create_nick_name = create_nick_name;
    }

    public void setSuppliers_name(String suppliers_name) {
        this.suppliers_name = suppliers_name;
    }

    public String getBizdt() {
        return bizdt;
    }

    public void setBizdt(String bizdt) {
        this.bizdt = bizdt;
    }

    public String getBiz_user_id() {
        return biz_user_id;
    }

    public void setBiz_user_id(String biz_user_id) {
        this.biz_user_id = biz_user_id;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getInput_user_id() {
        return input_user_id;
    }

    public void setInput_user_id(String input_user_id) {
        this.input_user_id = input_user_id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getFrom_warehouse_id() {
        return from_warehouse_id;
    }

    public void setFrom_warehouse_id(String from_warehouse_id) {
        this.from_warehouse_id = from_warehouse_id;
    }

    public String getTo_warehouse_id() {
        return to_warehouse_id;
    }

    public void setTo_warehouse_id(String to_warehouse_id) {
        this.to_warehouse_id = to_warehouse_id;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getApproval_user_id() {
        return approval_user_id;
    }

    public void setApproval_user_id(String approval_user_id) {
        this.approval_user_id = approval_user_id;
    }

    public String getApproval_time() {
        return approval_time;
    }

    public void setApproval_time(String approval_time) {
        this.approval_time = approval_time;
    }

    public String getFrom_warehouse_name() {
        return from_warehouse_name;
    }

    public void setFrom_warehouse_name(String from_warehouse_name) {
        this.from_warehouse_name = from_warehouse_name;
    }

    public String getTo_warehouse_name() {
        return to_warehouse_name;
    }

    public void setTo_warehouse_name(String to_warehouse_name) {
        this.to_warehouse_name = to_warehouse_name;
    }

    public String getInput_nick_name() {
        return input_nick_name;
    }

    public void setInput_nick_name(String input_nick_name) {
        this.input_nick_name = input_nick_name;
    }

    public String getApproval_nick_name() {
        return approval_nick_name;
    }

    public void setApproval_nick_name(String approval_nick_name) {
        this.approval_nick_name = approval_nick_name;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String[] getPic() {
        return pic;
    }

    /**
     * Stores the caller's array as is, without copying, so later changes to that array show
     * through getPic.
     */
    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }
}
