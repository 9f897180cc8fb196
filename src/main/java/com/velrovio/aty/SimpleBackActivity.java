package com.velrovio.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velrovio.R;
import com.velrovio.TitleBarActivity;
import com.velrovio.TitleBarFragment;
import com.velrovio.model.SimpleBackPage;

/**
 * Shows the fragment that a SimpleBackPage names, under the common title bar. The caller's bundle
 * travels in the intent under DATA_KEY, where the page reads it.
 */
public class SimpleBackActivity extends TitleBarActivity {

	public static final String CONTENT_KEY = "sba_content_key";
	public static final String DATA_KEY = "sba_datat_key";

	public static void postShowWith(Context context, SimpleBackPage page) {
		postShowWith(context, page, null);
	}

	public static void postShowWith(Context context, SimpleBackPage page, Bundle data) {
		context.startActivity(pageIntent(context, page, data));
	}

	public static void postShowForResult(Activity activity, int requestCode, SimpleBackPage page, Bundle data) {
		activity.startActivityForResult(pageIntent(activity, page, data), requestCode);
	}

	private static Intent pageIntent(Context context, SimpleBackPage page, Bundle data) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra(CONTENT_KEY, page.getValue());
		// Pages read their bundle without a null check, also when the caller passes none.
		intent.putExtra(DATA_KEY, data == null ? new Bundle() : data);
		return intent;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_simple_back);
	}

	@Override
	public void initActivityViewLogics() {
		super.initActivityViewLogics();
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.simple_back_content);
		if (fragment == null) {
			Class<?> clazz = SimpleBackPage.getPageByValue(getIntent().getIntExtra(CONTENT_KEY, -1));
			try {
				fragment = (Fragment) clazz.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("page " + clazz, e);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.simple_back_content, fragment).commitNow();
		}
		if (fragment instanceof TitleBarFragment) {
			currentFragment = (TitleBarFragment) fragment;
		} else {
			// Such pages bring their own title bar.
			mRlTitleBar.setVisibility(View.GONE);
		}
	}
}
