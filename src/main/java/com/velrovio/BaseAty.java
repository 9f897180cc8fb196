package com.velrovio;

import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;

/**
 * Common base for the app's activities: the KJActivity hooks, plus the Umeng session statistics
 * that the activities extending KJActivity directly record themselves.
 */
public abstract class BaseAty extends KJActivity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
