/*
 * Wraps a NodeResource with the tree links and per-node state that TreeListView changes. checked
 * is copied from the resource once and then changes on its own.
 */
package com.velrovio.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A NodeResource placed in the tree, with its parent, children, depth and check state.
 */
public class Node {

    final NodeResource resource;
    Node parent;
    final List<Node> children = new ArrayList<Node>();
    boolean checked;
    boolean expanded;

    Node(NodeResource resource) {
        this.resource = resource;
        this.checked = resource.checked;
    }

    public String getCurId() {
        return resource.curId;
    }

    public String getTitle() {
        return resource.title;
    }

    public String getValue() {
        return resource.value;
    }

    public boolean isChecked() {
        return checked;
    }

    int getLevel() {
        // Depth comes from walking up the parent links, so a root is 0 and its child is 1, at a
        // cost that grows with depth on every call.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
