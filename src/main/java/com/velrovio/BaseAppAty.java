package com.velrovio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * The AppCompat variant of BaseAty, for screens with a Toolbar action bar: the same hooks, the
 * same @BindView binding with clicks sent to widgetClick.
 */
public abstract class BaseAppAty extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		AnnotateUtil.initBindView(this, getWindow().getDecorView(), BaseAppAty.class);
		initActivityIntentData();
		initActivityFindViews();
		initActivityViewLogics();
	}

	public abstract void setRootView();

	public void initActivityIntentData() {
	}

	public void initActivityFindViews() {
	}

	public void initActivityViewLogics() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(aty, cls);
		intent.putExtras(extras);
		aty.startActivity(intent);
	}

	public void changeFragment(int resView, SupportFragment targetFragment) {
		getSupportFragmentManager().beginTransaction().replace(resView, targetFragment).commit();
	}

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
