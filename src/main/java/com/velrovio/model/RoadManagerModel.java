/*
 * Groups routes under one nick_name. Each LineDetailBean carries its own nick_name and a showName
 * flag that starts false and that this class never sets, so calling code decides which rows show
 * the name.
 */
package com.velrovio.model;

import java.util.List;

/**
 * 业务员的拜访线路
 */
public class RoadManagerModel {

    public String nick_name;
    public List<LineDetailBean> line_detail;

    public String getNick_name() {
        return nick_name;
    }

    public List<LineDetailBean> getLine_detail() {
        return line_detail;
    }

    /**
     * 一条线路
     */
    public static class LineDetailBean {
        public String id;
        public String name;
        public String visit_customer_count;
        public String nick_name;
        public boolean showName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVisit_customer_count() {
            return visit_customer_count;
        }
    }
}
