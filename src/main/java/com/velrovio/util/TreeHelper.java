/*
 * Turns a list of any objects into tree nodes by reading their annotated id, parent id, label and
 * value fields through reflection. It links each node to its children and returns the nodes in
 * depth-first order with the first levels expanded. filterVisibleNode then picks from that list
 * the nodes to show, refreshing each one's icon.
 */
package com.velrovio.util;

import com.velrovio.R;
import com.velrovio.model.Node;
import com.velrovio.model.TreeNodeId;
import com.velrovio.model.TreeNodeLabel;
import com.velrovio.model.TreeNodePid;
import com.velrovio.model.TreeNodeValue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把带树注解的数据转成按层次排好的节点
 */
public class TreeHelper {

    /**
     * 根节点在前、子节点紧跟父节点的全部节点；层级小于defaultExpandLevel的展开
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<Node>();
        // Roots come out in input order and each subtree follows its root, so the list reads as
        // the tree from top to bottom.
        for (Node root : getRootNodes(convertData2Node(datas))) {
            addNode(result, root, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 根节点和父节点已展开的节点
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static <T> List<Node> convertData2Node(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            // An item with no annotated id or parent id keeps -1 for it.
            int id = -1;
            int pId = -1;
            String label = null;
            String value = null;
            // Only fields declared on the item's own class are read, not inherited ones; id and
            // parent id go through getInt, so they must be int-compatible, and label and value
            // must be Strings.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    id = f.getInt(t);
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    pId = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeValue.class) != null) {
                    value = (String) f.get(t);
                }
            }
            nodes.add(new Node(id, pId, label, value));
        }
        // Compares every pair, so linking takes time quadratic in the number of items; children
        // keep their input order.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        for (Node n : nodes) {
            setNodeIcon(n);
        }
        return nodes;
    }

    private static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        // Roots are level 1, so defaultExpandLevel 2 expands only the roots, 3 expands the roots
        // and their children, and 1 or less expands nothing.
        if (defaultExpandLevel > currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private static void setNodeIcon(Node node) {
        // A leaf gets -1 for no icon; a node with children gets the tree_ec drawable.
        node.setIcon(node.isLeaf() ? -1 : R.drawable.tree_ec);
    }
}
