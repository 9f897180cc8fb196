package com.velrovio.event;

/**
 * 选中的账户类型
 */
public class AccountTypeEvent {

    private int id;
    private String name;

    public AccountTypeEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
