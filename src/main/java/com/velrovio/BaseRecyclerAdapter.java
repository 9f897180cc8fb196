/*
 * Backs a RecyclerView with a collection of T and a single item layout. It inflates each row in
 * onCreateViewHolder and hands each bound item to the subclass's convert. The constructor adds a
 * scroll listener to the given RecyclerView that keeps isScrolling current, and every convert call
 * receives that flag. setList and addAll change the data and then redraw the whole list.
 */
package com.velrovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView适配器基类，子类只需实现convert
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected Collection<T> realDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    protected Context cxt;

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        // A null collection becomes an empty list, so getItemCount starts at zero.
        this.realDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
        this.cxt = v.getContext();
        v.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True while dragging or settling; only the idle state sets it back to false.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    /**
     * 绑定一项数据
     */
    public abstract void convert(RecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(cxt).inflate(mItemLayoutId, parent, false);
        return new RecyclerHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // A Collection has no index lookup, so a non-List collection such as a set is copied on
        // each bind and read by position in its iteration order.
        List<T> items = realDatas instanceof List ? (List<T>) realDatas : new ArrayList<T>(realDatas);
        convert(holder, items.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    public void setList(Collection<T> datas) {
        this.realDatas = datas;
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> datas) {
        realDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
