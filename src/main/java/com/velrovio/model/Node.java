/*
 * One node of the tree built from annotated data. Each node holds its own children list and a link
 * to its parent. getLevel walks that parent chain, and setExpand passes a collapse down the whole
 * subtree. Expand state is kept per node, and isParentExpand reads it from the parent.
 */
package com.velrovio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点；层级由父节点算出，图标-1表示叶子不显示
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private String value;
    private int icon = -1;
    private boolean isExpand;
    private Node parent;
    /**
     * Final and created here, so getChildren never returns null and callers add to this same list.
     */
    private final List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, String name, String value) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时连同所有子节点一起收起
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Only a collapse spreads; expanding a node does not expand its children, so they reopen
        // collapsed.
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 根为0，每深一层加1
     */
    public int getLevel() {
        // Example: a node under a child of a root gets 0 + 1 + 1 = 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
