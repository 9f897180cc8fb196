/*
 * Carries one industry pick, fixed at construction. The id is text, so IndustryFrag can pass
 * comma-joined ids and names, while IndustryCustomerFrag passes a single one.
 */
package com.velrovio.event;

/**
 * 选中的行业
 */
public class IndustryEvent {

    private String id;
    private String name;

    public IndustryEvent(String id, String name) {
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
