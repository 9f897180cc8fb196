/*
 * setList builds the tree from a flat list in two passes. The first makes a Node per resource and
 * indexes it by id; the second links each node under the node with its parent id, or makes it a
 * root. refresh flattens the tree depth-first into mVisible, descending only into expanded nodes,
 * and the adapter shows that list with each row indented by depth. Every check or expand change
 * goes through refresh, so mVisible is always what the adapter reads.
 */
package com.velrovio.view.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of NodeResources shown as a tree: a node is placed under the node whose id is its parent
 * id. A tap on the icon of a node with children opens or closes it; a tap on the row checks the
 * node (single mode: only that node) and tells the OnCheckListener.
 */
public class TreeListView extends ListView {

    /**
     * Top-level nodes in input order; the whole tree hangs from them.
     */
    private final List<Node> mRoots = new ArrayList<Node>();
    /**
     * Rows now shown, in depth-first order, rebuilt by refresh after each change.
     */
    private final List<Node> mVisible = new ArrayList<Node>();
    private final TreeAdapter mAdapter = new TreeAdapter();
    private boolean mSingle;
    private boolean mCascade;
    private OnCheckListener mListener;

    public TreeListView(Context context) {
        this(context, null);
    }

    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    /**
     * @param single  only one node can be checked at a time
     * @param expand  every node starts open
     * @param cascade checking a node checks or unchecks all nodes under it (multi mode)
     */
    public void setList(Context context, List<NodeResource> resources, boolean single, boolean expand, boolean cascade) {
        mSingle = single;
        mCascade = cascade;
        mRoots.clear();
        // With duplicate ids the later resource takes the map entry, so children naming that id
        // attach to it; the earlier node is still placed, as a root or under its own parent.
        Map<String, Node> byId = new HashMap<String, Node>();
        List<Node> nodes = new ArrayList<Node>();
        for (NodeResource r : resources) {
            Node node = new Node(r);
            node.expanded = expand;
            nodes.add(node);
            byId.put(r.curId, node);
        }
        for (Node node : nodes) {
            // A parent id missing from the map, such as "" or an unknown id, makes the node a
            // root.
            Node parent = byId.get(node.resource.parentId);
            if (parent != null) {
                node.parent = parent;
                parent.children.add(node);
            } else {
                mRoots.add(node);
            }
        }
        refresh();
    }

    public void setList(Context context, List<NodeResource> resources, boolean single, boolean expand) {
        // Cascade defaults to on.
        setList(context, resources, single, expand, true);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }

    /**
     * The checked node, or null if none is checked.
     */
    public Node getSingle() {
        List<Node> checked = get();
        // This is the first checked node in depth-first order, which matters in multi mode or when
        // several resources start checked.
        return checked.isEmpty() ? null : checked.get(0);
    }

    /**
     * All checked nodes, parents before their children.
     */
    public List<Node> get() {
        List<Node> checked = new ArrayList<Node>();
        // Walks the whole tree, collapsed branches included, so hidden checked nodes are returned
        // too.
        collectChecked(mRoots, checked);
        return checked;
    }

    private void collectChecked(List<Node> nodes, List<Node> out) {
        for (Node node : nodes) {
            if (node.checked) out.add(node);
            collectChecked(node.children, out);
        }
    }

    private void refresh() {
        mVisible.clear();
        addVisible(mRoots);
        // Makes the list call getView again for the rebuilt mVisible.
        mAdapter.notifyDataSetChanged();
    }

    private void addVisible(List<Node> nodes) {
        for (Node node : nodes) {
            mVisible.add(node);
            if (node.expanded) addVisible(node.children);
        }
    }

    private void check(Node node) {
        // In single mode a tap always checks, so tapping the checked node keeps it checked; in
        // multi mode the tap toggles the node.
        boolean checked = mSingle || !node.checked;
        if (mSingle) {
            // Clears every checked node from a full walk, not only the visible ones.
            for (Node other : get()) other.checked = false;
            node.checked = true;
        } else if (mCascade) {
            // Sets the tapped node and all its descendants to the new state, even where they
            // differed before.
            setCheckedDown(node, checked);
        } else {
            node.checked = checked;
        }
        refresh();
        // The listener gets only the tapped node's new state, not the node itself.
        if (mListener != null) mListener.onCheck(checked);
    }

    private void setCheckedDown(Node node, boolean checked) {
        node.checked = checked;
        for (Node child : node.children) setCheckedDown(child, checked);
    }

    private class TreeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVisible.size();
        }

        @Override
        public Object getItem(int position) {
            return mVisible.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever expanding or collapsing moves rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Node node = mVisible.get(position);
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Indent grows by 40 px per level: a node at depth 2 gets 30 + 80 = 110 px of left
            // padding.
            row.setPadding(30 + node.getLevel() * 40, 20, 30, 20);
            ImageView icon = new ImageView(context);
            // Leaves keep an empty icon of the same size, so checkboxes line up across rows.
            if (!node.children.isEmpty()) {
                icon.setImageResource(node.resource.iconId);
                // The expander icon is turned 90 degrees while the node is open.
                icon.setRotation(node.expanded ? 90 : 0);
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the expanded flag changes; refresh rebuilds mVisible so the
                        // children appear or go away.
                        node.expanded = !node.expanded;
                        refresh();
                    }
                });
            }
            row.addView(icon, new LinearLayout.LayoutParams(48, 48));
            CheckBox box = new CheckBox(context);
            box.setChecked(node.checked);
            // The box only shows state. Making it unclickable and unfocusable lets a tap reach the
            // row's listener and check().
            box.setClickable(false);
            box.setFocusable(false);
            row.addView(box);
            TextView title = new TextView(context);
            title.setText(node.getTitle());
            row.addView(title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(node);
                }
            });
            return row;
        }
    }

    public interface OnCheckListener {
        void onCheck(boolean checked);
    }
}
