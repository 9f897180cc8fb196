/*
 * Builds the personal center screen: it fills name, phone and job from the cached user, shows the
 * green-channel row for one role id only, and routes taps on its rows to pages, an image preview,
 * a share board or a sign-out. The base class calls inflaterView, binds the annotated views, then
 * calls initIntentData, which also creates the share callback that showShareDialog later hands to
 * the share action. onResume refreshes the avatar each time the screen comes back to the front.
 * Sign-out clears push registration, local index rows, menu and version preferences, the chat
 * session and the cached login before going to the login screen.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.velrovio.R;
import com.velrovio.aty.ControlGuideActivity;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.IndexDao;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 个人中心
 */
public class MainNewThreeFrag extends SupportFragment {

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.iv_avatar, click = true)
    private SimpleDraweeView mIvAvatar;

    @BindView(id = R.id.tv_user)
    private TextView mTvUser;

    @BindView(id = R.id.tv_mobile)
    private TextView mTvMobile;

    @BindView(id = R.id.tv_job)
    private TextView mTvJob;

    // 收藏
    @BindView(id = R.id.ll_favorite, click = true)
    private LinearLayout llFavorite;
    // 个人信息
    @BindView(id = R.id.layout_informations, click = true)
    private RelativeLayout mLayoutInfo;
    // 意见反馈
    @BindView(id = R.id.layout_opinions, click = true)
    private LinearLayout mLayoutOpinions;
    // 设置
    @BindView(id = R.id.layout_settings, click = true)
    private LinearLayout mLayoutSettings;
    // 分享
    @BindView(id = R.id.layout_share, click = true)
    private LinearLayout mLayoutShare;
    // 绿色通道
    @BindView(id = R.id.layout_green, click = true)
    private LinearLayout mLayoutGreen;
    // 关于
    @BindView(id = R.id.layout_about, click = true)
    private LinearLayout mLayoutAbout;
    // 退出登录
    @BindView(id = R.id.layout_out, click = true)
    private LinearLayout mLayoutout;

    private UMShareListener umShareListener;
    private ShareBoardlistener shareBoardlistener;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        // With a null root, the layout_ attributes on the layout's own root are not applied,
        // unlike the inflater-with-parent form.
        return View.inflate(getActivity(), R.layout.frag_main_new_three, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvTitle.setText("个人中心");
        // The job text is set only when the cached job name is non-empty, so an empty name leaves
        // whatever the layout shows.
        if (!StringUtils.isEmpty(UserCache.getInstance(getActivity())
                .getJobName())) {
            mTvJob.setText(UserCache.getInstance(getActivity()).getJobName());
        }
        // Only a role id equal to the string "1001" shows the green-channel row. Every other id
        // hides it with GONE, so it takes no space.
        if (UserCache.getInstance(getActivity()).getRoleId().equals("1001")) {
            mLayoutGreen.setVisibility(View.VISIBLE);
        } else {
            mLayoutGreen.setVisibility(View.GONE);
        }
        mTvMobile.setText(UserCache.getInstance(getActivity()).getPhone());
        mTvUser.setText(UserCache.getInstance(getActivity()).getNickName());

        shareBoardlistener = new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {

            }
        };

        // Each result toast is prefixed by getPlatName for the platform that reported back.
        umShareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(getActivity(), getPlatName(platform) + "分享成功啦",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(getActivity(), getPlatName(platform) + "分享失败啦",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(getActivity(), getPlatName(platform) + "分享取消了",
                        Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            // 收藏
            case R.id.ll_favorite:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MYFAVORITE);
                break;
            // 头像
            case R.id.iv_avatar:
                // The preview screen receives the cached avatar URL as a one-element array under
                // image_urls, plus an image_index extra.
                String[] imgUrls = new String[1];
                imgUrls[0] = UserCache.getInstance(getActivity()).getAvatar();
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtra("image_urls", imgUrls);
                intent.putExtra("image_index", 1);
                getActivity().startActivity(intent);
                break;
            // 个人信息
            case R.id.layout_informations:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.MYINFO);
                break;
            // 意见反馈
            case R.id.layout_opinions:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.IDEA);
                break;
            // 设置
            case R.id.layout_settings:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SysSetting);
                break;
            // 分享
            case R.id.layout_share:
                showShareDialog();
                break;
            // 绿色通道
            case R.id.layout_green:
                Intent intent1 = new Intent(getActivity(), ControlGuideActivity.class);
                getActivity().startActivity(intent1);
                break;
            // 关于
            case R.id.layout_about:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.About);
                break;
            // 注销登录
            case R.id.layout_out:
                // The steps below run inside the dialog's click listener, so nothing is cleared
                // until the user answers the dialog.
                AlertDialogHelp.getConfirmDialog(getActivity(),
                        "您确定要退出登录吗？", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The intent is built first but started only after every cache
                                // below is cleared; finish then removes this screen from the back
                                // stack.
                                final Intent intent = new Intent(getActivity(),
                                        LoginAty.class);
                                // The push request takes the token before the cached login is
                                // cleared below, whatever the request's outcome.
                                PushApi.getInstance().setPush(getActivity(), "", "",
                                        new NetListener<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                            }

                                            @Override
                                            public void onFaild(String msg) {

                                            }
                                        });

                                // 清除缓存数据
                                IndexDao.getInstance().del(getContext());

                                // 清除权限缓存数据
                                PreferenceUtil.remove(getContext(), "userChooseMenu");
                                PreferenceUtil.remove(getContext(), "versionPermission");
                                PreferenceUtil.remove(getContext(), "currentVison");

                                // After the index rows, which are found by the cached user id.
                                EMClient.getInstance().logout(true);
                                // loginout comes after the chat logout and before LoginAty starts,
                                // so the login screen opens with the cached user already cleared.
                                UserCache.getInstance(getActivity()).loginout();

                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share row is set enabled on each resume, whatever its previous state.
        mLayoutShare.setEnabled(true);
        // The avatar is re-read from the cache on every resume, not once in initIntentData, so a
        // new cached URL shows when the user returns to this screen.
        Uri mUri = Uri.parse(UserCache.getInstance(getActivity()).getAvatar());
        mIvAvatar.setImageURI(mUri);
    }

    // 分享
    private void showShareDialog() {
        // The share board lists exactly WEIXIN and WEIXIN_CIRCLE, in that order.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[2];
        displaylist[0] = SHARE_MEDIA.WEIXIN;
        displaylist[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
        // The thumbnail is decoded from the bundled app icon on each call, and the page title and
        // description are fixed text.
        UMImage image = new UMImage(getActivity(), BitmapFactory.decodeResource(
                getResources(), R.drawable.app_icon));
        UMWeb web = new UMWeb("http://www.app.example");
        web.setTitle("快消宝");
        web.setDescription("快消宝是一款为快消品行业量身定做的销售管理系统，为快消品行业企业和经销商提供一站式销售系统、客户关系管理的解决方案。");
        web.setThumb(image);
        // Results arrive in umShareListener, which initIntentData must already have created;
        // otherwise the callback passed here is null.
        new ShareAction(getActivity()).setDisplayList(displaylist)
                .withMedia(web).setCallback(umShareListener).open();
    }

    /**
     * Maps SINA and WEIXIN to display names and every other platform, WEIXIN_CIRCLE included, to
     * an empty string. A WEIXIN_CIRCLE share therefore toasts only the bare message, such as
     * "分享成功啦".
     */
    private String getPlatName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.SINA)
            return "微博";
        else if (platform == SHARE_MEDIA.WEIXIN)
            return "微信";
        return "";
    }
}
