/*
 * Singleton over the private preferences file "isfirst_info". It stores one flag, which reads true
 * until it is set. One editor is kept for the instance's life, and commit writes it synchronously.
 */
package com.velrovio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @Description: 存储是否是第一次的用户信息
 *
 */
public class IsFirstCache {
	private final String KEY_CUSTOMER_BOOK = "customer_book";
	private SharedPreferences _sp;
	private SharedPreferences.Editor _editor;
	private static IsFirstCache isFirstCache;
	
	private IsFirstCache(Context context){
		_sp = context.getSharedPreferences("isfirst_info", Context.MODE_PRIVATE);
		_editor = _sp.edit();
	}
	
	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored.
	 */
	public static IsFirstCache getInstance(Context context){
		if(isFirstCache == null) {
			isFirstCache = new IsFirstCache(context);
		}
		return isFirstCache;
	}
	
	// 是否是第一次打开通讯录界面
	// default: true
	public boolean getCustomerBook(){
		return _sp.getBoolean(KEY_CUSTOMER_BOOK, true);
	}
	
	// 是否是第一次打开通讯录界面
	public void setCustomerBook(boolean customerBook){
		// The value is committed at once, so the next getCustomerBook sees it.
		this._editor.putBoolean(KEY_CUSTOMER_BOOK, customerBook);
		commit();
		return;
	}
	
	public void commit(){
		_editor.commit();
	}
	
	public void clear(){
		commit();
	}
}
