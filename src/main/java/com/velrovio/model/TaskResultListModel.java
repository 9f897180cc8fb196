/*
 * Holds an id and a name as text, and per the sample each may carry several comma-separated
 * values.
 */
package com.velrovio.model;

public class TaskResultListModel {

    /**
     * id : 3,4,6,11,12,13,14
     * name : 通过，不通过，不关注，转交下属，转交其他员工，待审，已读
     */

    public String id;
    public String name;
}
