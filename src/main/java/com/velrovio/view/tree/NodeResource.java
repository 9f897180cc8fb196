package com.velrovio.view.tree;

/**
 * One entry for TreeListView: its own id, the id of its parent ("" or an unknown id for a top
 * node), the shown title, a value carried along, the expander icon and whether it starts checked.
 */
public class NodeResource {

    protected String parentId;
    protected String curId;
    protected String title;
    protected String value;
    protected int iconId;
    protected boolean checked;

    public NodeResource(String parentId, String curId, String title, String value, int iconId) {
        this(parentId, curId, title, value, iconId, false);
    }

    public NodeResource(String parentId, String curId, String title, String value, int iconId, boolean checked) {
        this.parentId = parentId;
        this.curId = curId;
        this.title = title;
        this.value = value;
        this.iconId = iconId;
        this.checked = checked;
    }
}
