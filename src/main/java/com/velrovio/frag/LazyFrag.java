/*
 * Defers a page's data load until two separate events have both happened: the activity has been
 * created and the page has been reported visible. It then runs the load once per fragment
 * instance, whichever event arrives last.
 */
package com.velrovio.frag;

import android.os.Bundle;

import com.velrovio.BaseFrag;

/**
 * ViewPager页面的懒加载基类：视图建好且页面可见时才调用一次fetchData
 */
public abstract class LazyFrag extends BaseFrag {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this arrives before onActivityCreated, isViewInitiated is still false and the call
        // does nothing; the later onActivityCreated call picks it up.
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            // The flag is set before fetchData runs, so a later visibility change never starts a
            // second load. No shown code ever clears it.
            isDataInitiated = true;
            fetchData();
        }
    }

    /**
     * 加载数据
     */
    public abstract void fetchData();
}
