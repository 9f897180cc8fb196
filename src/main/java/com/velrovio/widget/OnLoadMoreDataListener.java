/*
 * Callback interface whose single method asks for more data to load.
 */
package com.velrovio.widget;

public interface OnLoadMoreDataListener {
	/**
	 * 加载更多数据
	 */
	void loadMoreData();
}
