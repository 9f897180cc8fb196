/*
 * Base fragment that drives the title bar owned by its host TitleBarActivity. onCreate captures
 * that activity and the application object. Each onResume starts an analytics page and calls the
 * setActionBarRes hook so a subclass can fill the shared ActionBarRes. It then applies every field
 * to the activity's views: empty text or a zero id hides a view, any other value sets and shows
 * it. The public setters write back into the same ActionBarRes, so values changed later are
 * reapplied on the next resume, and onPause ends the analytics page.
 */
package com.velrovio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.velrovio.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 带标题栏的Fragment基类，标题栏样式由ActionBarRes定制
 */
public abstract class TitleBarFragment extends BaseFrag {

	/**
	 * Created once per fragment and reused on every resume, so earlier values stay until something
	 * overwrites them.
	 */
	private final ActionBarRes actionBarRes = new ActionBarRes();

	/**
	 * Stays null when the host is not a TitleBarActivity; the setters that check it then do
	 * nothing.
	 */
	protected TitleBarActivity actContext;
	protected AppContext app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instanceof guard means a different host leaves actContext null instead of throwing
		// here.
		if (getActivity() instanceof TitleBarActivity)
			actContext=(TitleBarActivity) getActivity();
		// The application object must be an AppContext, or this cast throws ClassCastException.
		app = (AppContext) getActivity().getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page is named after the concrete subclass, and onPause closes it with the same name.
		MobclickAgent.onPageStart(TitleBarFragment.this.getClass().getName());
		// Subclasses fill the shared ActionBarRes here before it is applied; the base version
		// leaves it unchanged.
		setActionBarRes(actionBarRes);

		// From here on actContext is used directly, so onResume needs a TitleBarActivity host.
		if (StringUtils.isEmpty(actionBarRes.title)) {
			actContext.mTvTitle.setVisibility(View.GONE);
		} else {
			actContext.mTvTitle.setVisibility(View.VISIBLE);
			setTitle(actionBarRes.title);
		}
		if (StringUtils.isEmpty(actionBarRes.backText)) {
			actContext.mTvBack.setVisibility(View.GONE);
		} else {
			actContext.mTvBack.setVisibility(View.VISIBLE);
			setTvLeft(actionBarRes.backText);
		}

		// A color is applied only when one is given; Color.parseColor takes forms like "#FF0000"
		// and throws IllegalArgumentException on an unknown one.
		if(!StringUtils.isEmpty(actionBarRes.menuTextColor)) {
			actContext.mTvMenu.setTextColor(Color.parseColor(actionBarRes.menuTextColor));
		}
		if(!StringUtils.isEmpty(actionBarRes.titleTextColor)) {
			setTitleColor(actionBarRes.titleTextColor);
		}
		if(!StringUtils.isEmpty(actionBarRes.menuTwoTextColor)) {
			actContext.mTvTwoMenu.setTextColor(Color.parseColor(actionBarRes.menuTwoTextColor));
		}

		if (StringUtils.isEmpty(actionBarRes.menuText)) {
			actContext.mTvMenu.setVisibility(View.GONE);
		} else {
			actContext.mTvMenu.setVisibility(View.VISIBLE);
			setTvRight(actionBarRes.menuText);
		}
		if (StringUtils.isEmpty(actionBarRes.menuTwoText)) {
			actContext.mTvTwoMenu.setVisibility(View.GONE);
		} else {
			actContext.mTvTwoMenu.setVisibility(View.VISIBLE);
			setTvTwoRight(actionBarRes.menuTwoText);
		}
		// The radio button texts are set on every resume, even when the fields are null.
		setRbLeft(actionBarRes.rbLeft);
		setRbRight(actionBarRes.rbRight);
		// A zero id means no image and hides the view.
		if (actionBarRes.backImageId == 0) {
			actContext.mImgBack.setVisibility(View.GONE);
		} else {
			setBackImage(actionBarRes.backImageId);
			actContext.mImgBack.setVisibility(View.VISIBLE);
		}

		// Unlike the images, a zero background id leaves the current background as it is.
		if(actionBarRes.mBarBgId!=0){
			setBarBgColor(actionBarRes.mBarBgId);
		}

		if (actionBarRes.titleImageId == 0) {
			actContext.mImgTitle.setVisibility(View.GONE);
		} else {
			setTitleImage(actionBarRes.titleImageId);
			actContext.mImgTitle.setVisibility(View.VISIBLE);
		}

		// The else branch needs no setVisibility because setMenuImage already shows the view.
		if (actionBarRes.menuImageId == 0) {
			actContext.mImgMenu.setVisibility(View.GONE);
		} else {
			setMenuImage(actionBarRes.menuImageId);
		}
		if (actionBarRes.menuImageTwoId == 0) {
			actContext.mImgMenuTwo.setVisibility(View.GONE);
		} else {
			setMenuTwoImage(actionBarRes.menuImageTwoId);
			actContext.mImgMenuTwo.setVisibility(View.VISIBLE);
		}

		// choose 0 hides the radio group. Any other value shows it, and setChoose checks the left
		// button for 1 and the right for 2.
		if(actionBarRes.choose == 0) {
			if(actContext!=null){
				actContext.rgInvest.setVisibility(View.GONE);
			}
		}
		else {
			actContext.rgInvest.setVisibility(View.VISIBLE);
			setChoose(actionBarRes.choose);
		}
	}

	/**
	 * 数据填充，特殊视图
	 */
	protected void setActionBarRes(ActionBarRes res) {

	}

	protected void setTitle(CharSequence title) {
		if (actContext != null) {
			actContext.mTvTitle.setText(title);
		}

	}

	protected void setBackImage(int backImage) {
		if (actContext != null) {
			actContext.mImgBack.setImageResource(backImage);
		}

	}
	protected void setTitleImage(int backImage) {
		if (actContext != null) {
			actContext.mImgTitle.setImageResource(backImage);
		}

	}

	protected void setBackImage(Drawable backImage) {
		if (actContext != null) {
			actContext.mImgBack.setImageDrawable(backImage);
		}

	}

	protected void setTvLeft(CharSequence backText) {
		if (actContext != null) {
			actContext.mTvBack.setText(backText);
		}

	}

	/**
	 * Saving the id keeps the icon on the next onResume instead of hiding it.
	 */
	public void setMenuImage(int menuImage) {
		if (actContext != null) {
			actionBarRes.menuImageId = menuImage;
			actContext.mImgMenu.setImageResource(menuImage);
			actContext.mImgMenu.setVisibility(View.VISIBLE);
		}

	}

	protected void setMenuTwoImage(int menuTwoImage) {
		if (actContext != null) {
			actionBarRes.menuImageTwoId = menuTwoImage;
			actContext.mImgMenuTwo.setImageResource(menuTwoImage);
			actContext.mImgMenuTwo.setVisibility(View.VISIBLE);
		}

	}

	protected void setMenuImage(Drawable menuImage) {
		if (actContext != null) {
			actContext.mImgMenu.setImageDrawable(menuImage);
			actContext.mImgMenu.setVisibility(View.VISIBLE);
		}

	}


	protected void setTvRight(CharSequence backText) {
		if (actContext != null) {
			actContext.mTvMenu.setText(backText);
		}

	}

	/**
	 * Saving the text keeps the second menu visible on the next onResume.
	 */
	protected void setTvTwoRight(CharSequence backText) {
		if (actContext != null) {
			actionBarRes.menuTwoText = backText;
			actContext.mTvTwoMenu.setText(backText);
			actContext.mTvTwoMenu.setVisibility(View.VISIBLE);
		}

	}

	protected void setRbLeft(CharSequence backText) {
		if (actContext != null) {
			actContext.rbLeft.setText(backText);
		}

	}

	protected void setRbRight(CharSequence backText) {
		if (actContext != null) {
			actContext.rbRight.setText(backText);
		}

	}
	/**
	 * Values other than 1 or 2 leave the current check unchanged.
	 */
	protected  void setChoose(int choose) {
		if (actContext != null) {
			if (choose == 1)
				actContext.rgInvest.check(R.id.rb_left);
			else if (choose == 2)
				actContext.rgInvest.check(R.id.rb_right);
		}

	}

	/**
	 * Empty hooks; subclasses override the title bar events they handle.
	 */
	public void onBackPressed() {

	}

	public void onBackClick() {

	}

	public void onMenuClick() {

	}

	public void onMenuTwoClick() {

	}

	public void onRbLeft() {

	}

	public void onRbRight() {

	}

	public void onTitleClick() {

	}

	/**
	 * This setter has no actContext check, unlike the protected ones, so it needs a
	 * TitleBarActivity host; saving the text keeps it after the next onResume.
	 */
	public void setMenuText(String menuText) {
		actionBarRes.menuText = menuText;
		actContext.mTvMenu.setText(menuText);
		actContext.mTvMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * color is an ARGB int passed to setBackgroundColor, not a resource id.
	 */
	public void setMenuTextBack(int color){
		if(actContext.mTvMenu!=null){
			actContext.mTvMenu.setBackgroundColor(color);
		}
	}

	public void setMenuTwoText(String menuTwoText) {
		actionBarRes.menuTwoText = menuTwoText;
		actContext.mTvTwoMenu.setText(menuTwoText);
		actContext.mTvTwoMenu.setVisibility(View.VISIBLE);
	}

	public void setMenuTextColor(String color){
		actContext.mTvMenu.setTextColor(Color.parseColor(color));
	}

	public void setMenuTwoTextColor(String color){
		actContext.mTvTwoMenu.setTextColor(Color.parseColor(color));
	}

    /**
     * bgColor is a resource id passed to setBackgroundResource, the same value kind as mBarBgId.
     */
    public void setBarBgColor(int bgColor){
        actContext.mRlTitleBar.setBackgroundResource(bgColor);
    }

	public void setTitleColor(String color){
		actContext.mTvTitle.setTextColor(Color.parseColor(color));
	}

	public void setTitleText(String title) {
		actionBarRes.title = title;
		actContext.mTvTitle.setText(title);
		actContext.mTvTitle.setVisibility(View.VISIBLE);
	}

	// 设置图标
	public void setIvRightRid(int ivRightRid) {
		actionBarRes.menuImageId = ivRightRid;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, using the same class name.
		MobclickAgent.onPageEnd(TitleBarFragment.this.getClass().getName());
	}

	/**
	 * 数据实体
	 */
	public class ActionBarRes {
		public CharSequence title;
		public CharSequence backText;
		public int backImageId;
		public Drawable backImageDrawable;
		public int titleImageId;
		public int menuImageId;
		public int menuImageTwoId;
		public Drawable menuImageDrawable;
		public CharSequence menuText;
		public CharSequence menuTwoText;
		public CharSequence rbLeft;
		public CharSequence rbRight;
		public String backTextColor;
		public String menuTextColor;
		public String menuTwoTextColor;
		public String titleTextColor;
		/**
		 * Background resource id; 0 keeps the current background.
		 */
		public int mBarBgId;
		/**
		 * 0 hides the radio group; 1 checks the left button and 2 the right.
		 */
		public int choose;
	}

}
