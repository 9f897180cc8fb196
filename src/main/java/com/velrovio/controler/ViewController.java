/*
 * Base for a piece of UI that inflates its own layout into a given container and binds one data
 * object to it. attachRoot inflates resLayoutId without attaching it, adds the view itself, then
 * calls onCreatedView. fillData stores the data for getData before calling onBindView, so
 * attachRoot should come first.
 */
package com.velrovio.controler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图控制器基类：attachRoot把布局加到容器里，fillData绑定数据
 */
public abstract class ViewController<T> {

    protected LayoutInflater mInflater;
    private T mData;

    public ViewController(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    protected abstract int resLayoutId();

    protected abstract void onCreatedView(View view);

    protected abstract void onBindView(T data);

    public void attachRoot(ViewGroup root) {
        View view = mInflater.inflate(resLayoutId(), root, false);
        root.addView(view);
        onCreatedView(view);
    }

    public void fillData(T data) {
        this.mData = data;
        onBindView(data);
    }

    public T getData() {
        return mData;
    }
}
