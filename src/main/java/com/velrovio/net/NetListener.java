/*
 * Callback that the API wrappers use to report a typed result or a failure message.
 */
package com.velrovio.net;

public interface NetListener<T> {

	void onSuccess(T result);

	void onFaild(String msg);
	/**
	 * 服务器返回失败的提示信息
	 * 
	 * @param msg
	 */
	default void onFaildResponse(String msg){
		
	}
}
