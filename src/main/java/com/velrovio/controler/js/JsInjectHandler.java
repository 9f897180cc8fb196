/*
 * Receives picture clicks as the JsInjectCallback handed to JsInjectObject, keeping the Context
 * passed in at construction.
 */
package com.velrovio.controler.js;

import android.content.Context;

import java.util.ArrayList;

public class JsInjectHandler implements JsInjectObject.JsInjectCallback {
	private Context mContext;

	public JsInjectHandler(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void onPicClick(ArrayList<String> imgArr, int pos) {
		
	}

}
