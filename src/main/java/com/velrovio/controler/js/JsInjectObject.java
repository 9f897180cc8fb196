/*
 * Lets a web page's JavaScript report a picture click to native code. onPicClick is exposed
 * through JavascriptInterface, takes the clicked position and a comma-separated path list as
 * strings, and posts the work to the main thread. On the main thread the list is split and the
 * position parsed. The JsInjectCallback given to the constructor runs only if the list is
 * non-empty and the position is below its size.
 */
package com.velrovio.controler.js;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class JsInjectObject {
	public static String JS_INJECT_ALIAS = "contact";
	
	private Handler mHandler;
	private JsInjectCallback mCallback;
	
	public JsInjectObject(JsInjectCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * Made on first use and bound to the main looper, whichever thread first calls this.
	 */
	private Handler getHandler() {
		if (mHandler == null)
			mHandler = new Handler(Looper.getMainLooper());
		return mHandler;
	}
	
	/**
	 * JavaScript bridge calls arrive off the main thread, so the body is posted through getHandler
	 * instead of running here.
	 */
	@JavascriptInterface
	public void onPicClick(final String position, final String imgArr) {
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(imgArr)) {
					// split drops trailing empty parts, so "a.jpg,b.jpg," gives two entries.
					String[] paths = imgArr.split(",");
					ArrayList<String> list = new ArrayList<String>();
					for (String item : paths) {
						list.add(item);
					}
					// A null or non-numeric position leaves pos at 0, so position "abc" with two
					// paths reports index 0.
					int pos = 0;
					try {
						pos = Integer.valueOf(position);
						
					} catch (NumberFormatException e) {
					}
					// With paths "a,b" and position "2", 2 is not below the size 2, so nothing is
					// reported.
					if (pos < list.size()) {
						if (mCallback != null)
							mCallback.onPicClick(list, pos);
					}
				}
				
			}
		});
	}
	
	public interface JsInjectCallback {
		void onPicClick(ArrayList<String> imgArr, int pos);
	}
}
