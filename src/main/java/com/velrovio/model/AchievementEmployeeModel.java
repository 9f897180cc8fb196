/*
 * Employee achievement data with five key/value counters and a list of top key/value entries.
 * Value and TopList are separate inner classes with the same fields.
 */
package com.velrovio.model;

import java.util.List;

public class AchievementEmployeeModel {

    public Value order;
    public Value visit;
    public Value diary;
    public Value new_customer;
    public Value visit_customer;
    public List<TopList> top_list;

    public class Value {
        public String key;
        public int value;
    }

    public class TopList {
        public String key;
        public int value;
    }
}
