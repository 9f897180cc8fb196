/*
 * Pairs a chosen account type's id and name. Only the constructor sets them, and the getters read
 * them back.
 */
package com.velrovio.event;

/**
 * 选中的账户类型
 */
public class AccountTypeEvent {

    private String id;
    private String name;

    public AccountTypeEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
