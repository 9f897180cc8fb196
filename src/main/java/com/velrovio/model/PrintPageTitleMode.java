/*
 * Keeps print page header text, footer text and a footer image string behind plain getters and
 * setters, with no checks or defaults.
 */
package com.velrovio.model;

public class PrintPageTitleMode {

    private String page_head;
    private String page_foot;
    /**
     * Like the other two fields, this one stays null until its setter is called.
     */
    private String page_foot_img;

    public String getPage_foot_img() {
        return page_foot_img;
    }

    public void setPage_foot_img(String page_foot_img) {
        this.page_foot_img = page_foot_img;
    }

    public String getPage_head() {
        return page_head;
    }

    public void setPage_head(String page_head) {
        this.page_head = page_head;
    }

    public String getPage_foot() {
        return page_foot;
    }

    public void setPage_foot(String page_foot) {
        this.page_foot = page_foot;
    }
}
