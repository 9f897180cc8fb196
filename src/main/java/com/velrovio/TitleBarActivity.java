package com.velrovio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Activity with the common title bar. The shown TitleBarFragment fills the bar in its onResume,
 * and the bar's clicks go to that fragment's onBackClick, onMenuClick and other hooks.
 */
public abstract class TitleBarActivity extends BaseAty {

	public View mRlTitleBar;
	public TextView mTvTitle;
	public TextView mTvBack;
	public TextView mTvMenu;
	public TextView mTvTwoMenu;
	public ImageView mImgBack;
	public ImageView mImgTitle;
	public ImageView mImgMenu;
	public ImageView mImgMenuTwo;
	public RadioGroup rgInvest;
	public RadioButton rbLeft;
	public RadioButton rbRight;

	/** The fragment that receives the title-bar clicks; null for a page without the bar. */
	protected TitleBarFragment currentFragment;

	private final View.OnClickListener barClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onTitleBarClick(v);
		}
	};

	@Override
	public void initActivityFindViews() {
		super.initActivityFindViews();
		mRlTitleBar = findViewById(R.id.titlebar);
		mTvTitle = (TextView) findViewById(R.id.titlebar_text_title);
		mTvBack = (TextView) findViewById(R.id.titlebar_left_text);
		mTvMenu = (TextView) findViewById(R.id.titlebar_rigth_text);
		mTvTwoMenu = (TextView) findViewById(R.id.titlebar_rigth_two_text);
		mImgBack = (ImageView) findViewById(R.id.titlebar_img_back);
		mImgTitle = (ImageView) findViewById(R.id.titlebar_text_title_iv);
		mImgMenu = (ImageView) findViewById(R.id.titlebar_img_menu);
		mImgMenuTwo = (ImageView) findViewById(R.id.titlebar_img_menu_two);
		rgInvest = (RadioGroup) findViewById(R.id.rg_invest);
		rbLeft = (RadioButton) findViewById(R.id.rb_left);
		rbRight = (RadioButton) findViewById(R.id.rb_right);
		View[] clickable = {mTvTitle, mTvBack, mTvMenu, mTvTwoMenu, mImgBack, mImgTitle, mImgMenu,
				mImgMenuTwo, rbLeft, rbRight};
		for (View v : clickable) {
			v.setOnClickListener(barClick);
		}
	}

	private void onTitleBarClick(View v) {
		if (currentFragment == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.titlebar_img_back || id == R.id.titlebar_left_text) {
			currentFragment.onBackClick();
		} else if (id == R.id.titlebar_img_menu || id == R.id.titlebar_rigth_text) {
			currentFragment.onMenuClick();
		} else if (id == R.id.titlebar_img_menu_two || id == R.id.titlebar_rigth_two_text) {
			currentFragment.onMenuTwoClick();
		} else if (id == R.id.titlebar_text_title || id == R.id.titlebar_text_title_iv) {
			currentFragment.onTitleClick();
		} else if (id == R.id.rb_left) {
			currentFragment.onRbLeft();
		} else if (id == R.id.rb_right) {
			currentFragment.onRbRight();
		}
	}

	/**
	 * The back key goes to the fragment when it handles it (it then finishes the activity itself,
	 * or asks first); otherwise the activity closes as usual.
	 */
	@Override
	public void onBackPressed() {
		if (currentFragment != null && handlesBack(currentFragment)) {
			currentFragment.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	private static boolean handlesBack(TitleBarFragment fragment) {
		try {
			return fragment.getClass().getMethod("onBackPressed").getDeclaringClass() != TitleBarFragment.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
