/*
 * Input for the tree: id, parent id, label and an optional value. The fields are private with no
 * getters, so they are reached only through their annotations. The three-argument constructor
 * leaves value null.
 */
package com.velrovio.model;

/**
 * 树形列表的一项数据，字段由注解交给TreeHelper转成Node
 */
public class FileBean {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    @TreeNodeValue
    private String value;

    public FileBean(int _id, int parentId, String name) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }

    public FileBean(int _id, int parentId, String name, String value) {
        this(_id, parentId, name);
        this.value = value;
    }
}
