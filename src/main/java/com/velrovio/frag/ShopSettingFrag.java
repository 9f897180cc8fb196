/*
 * Edits a company shop's images. There are three single images (figure, logo, background) and two
 * image grids (slideshow and honors), each grid backed by a PicChooseAdapter. initIntentData calls
 * getShopset, which loads the saved settings for the cached company id into the image views and
 * builds both grid adapters. Tapping an empty slot, or a grid's add action, records the target
 * slot in state and starts a new PicSelectUtil with the handler. onActivityResult forwards to that
 * picker, and handleMessage prefixes msg.obj with the server's base URL and writes the result into
 * the slot named by state. A filled single slot opens a preview when tapped, and its delete icon
 * clears it. The menu action validates all five entries, joins each list with "|", saves, and
 * finishes the activity on success.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.model.ShopImageModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ShopApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

public class ShopSettingFrag extends TitleBarFragment {

    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;

    @BindView(id = R.id.gv_shop_setting_aptitude)
    private MyGridView gvAptitude;
    @BindView(id = R.id.gv_shop_setting_slide)
    private MyGridView gvSlide;
    PicChooseAdapter picAdapter;
    PicChooseAdapter picAptitudeAdapter;
    PicChooseAdapter picSlideAdapter;
    private File imgFile;

    @BindView(id = R.id.fl_shop_setting_bg)
    private FrameLayout flBg;

    @BindView(id = R.id.fl_shop_setting_figure)
    private FrameLayout flFigure;

    @BindView(id = R.id.fl_shop_setting_logo)
    private FrameLayout flLogo;

    @BindView(click = true, id = R.id.iv_shop_setting_bg)
    private ImageView ivBg;
    @BindView(click = true, id = R.id.iv_shop_setting_figure)
    private ImageView ivFigure;
    @BindView(click = true, id = R.id.iv_shop_setting_logo)
    private ImageView ivLogo;
    @BindView(click = true, id = R.id.iv_shop_setting_bg_del)
    private ImageView ivBgDel;
    @BindView(click = true, id = R.id.iv_shop_setting_figure_del)
    private ImageView ivFigueDel;
    @BindView(click = true, id = R.id.iv_shop_setting_logo_del)
    private ImageView ivLogoDel;

    /**
     * These three fields hold the full URLs of the single images. An empty or null value means the
     * slot is empty. That decides whether a tap previews or picks, and it makes setShopImage
     * refuse to save.
     */
    private String figutrpath;
    private String logopath;
    private String bgpath;
    private LinkedList<String> aptitudeList;
    private LinkedList<String> slideList;
    private String theLarge;
    private String theThumbnail;
    /**
     * Replaced each time a pick starts, so onActivityResult forwards to the picker that began the
     * current request.
     */
    private PicSelectUtil util;

    /**
     * The handler switches on the state field, not on anything in the message. So state must be
     * set before a picker starts and must stay unchanged until its result arrives. For the three
     * single slots it stores the URL, shows the image and reveals the delete icon. For the two
     * grids it appends the URL to the matching adapter. Because it is created with the no-argument
     * constructor, it uses the Looper of the thread that constructs the fragment.
     */
    private final android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (state) {
                case IMAGE:
                    figutrpath = "http://www.mall.example" + msg.obj;
                    ImageLoader.getInstance().displayImage(figutrpath, ivFigure);
                    ivFigueDel.setVisibility(View.VISIBLE);
                    break;
                case LOGO:
                    logopath = "http://www.mall.example" + msg.obj;
                    ImageLoader.getInstance().displayImage(logopath, ivLogo);
                    ivLogoDel.setVisibility(View.VISIBLE);
                    break;
                case BG:
                    bgpath = "http://www.mall.example" + msg.obj;
                    ImageLoader.getInstance().displayImage(bgpath, ivBg);
                    ivBgDel.setVisibility(View.VISIBLE);
                    break;
                case APTITUDE:
                    picAptitudeAdapter.adddata("http://www.mall.example" + msg.obj);
                    break;
                    case SLIDE:
                    picSlideAdapter.adddata("http://www.mall.example" + msg.obj);

                default:
                    break;
            }
        }
    };
    private List<String> lists = new ArrayList<>();
    /**
     * Names the slot the pending pick will fill. It is null until the first pick is started.
     */
    private Type state;

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater,
                                ViewGroup paramViewGroup, Bundle paramBundle) {
        return View.inflate(actContext, R.layout.frag_shop_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "商铺设置";
        res.backImageId = R.drawable.top_back;
        // The menu text is set only when the permission check for "104-02" passes; otherwise
        // menuText keeps whatever the base method set.
        if (UserPermissionUtil.getInstance().hasPermission("104-02")) {
            res.menuText = "保存";
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Besides the base handling, this closes the hosting activity.
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        setShopImage();
    }


    @Override
    protected void initFragmentViews(View view) {
        super.initFragmentViews(view);
        // Slot size is (screen width - 76) / 3. For a 1080 px screen that is 334, with a left
        // margin of 342. The three frames share one LayoutParams instance and the three image
        // views share another, so changing either instance resizes all three views.
        int w = (DensityUtils.getScreenW(actContext)-76)/3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        params.leftMargin=w+8;

        flBg.setLayoutParams(params);
        flFigure.setLayoutParams(params);
        flLogo.setLayoutParams(params);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(w,w);

        ivBg.setLayoutParams(imageParams);
        ivFigure.setLayoutParams(imageParams);
        ivLogo.setLayoutParams(imageParams);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getShopset();
    }

    @Override
    protected void widgetClick(View paramView) {
        super.widgetClick(paramView);
        switch (paramView.getId()) {
            // A filled slot is previewed as a one-element URL array with "image_index" 1. An empty
            // slot sets state to BG, limits the selection count to 1 and starts a new picker. The
            // figure and logo cases below follow the same pattern.
            case R.id.iv_shop_setting_bg:
                if (!StringUtils.isEmpty(bgpath)) {
                    String[] urls=new String[]{bgpath};
                    Intent intent = new Intent(actContext, ImagePreviewActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                } else {
                    state = Type.BG;
                    AppContext.getInstance().MAX_SELECT_IMAGE_COUNT = 1;
                    util = new PicSelectUtil(handler, actContext, this);
                    util.handleSelectPicture();
                }
                break;
            case R.id.iv_shop_setting_bg_del:
                // Clearing the path to "" makes the next tap pick again, and setShopImage rejects
                // saving until the slot is refilled. The placeholder image and hidden delete icon
                // restore the empty look.
                if (!StringUtils.isEmpty(bgpath)) {
                    bgpath = "";
                    ivBg.setImageResource(R.drawable.add_pic);
                    ivBgDel.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_shop_setting_figure:
                if (!StringUtils.isEmpty(figutrpath)) {
                    String[] urls=new String[]{figutrpath};
                    Intent intent = new Intent(actContext, ImagePreviewActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                } else {
                    state = Type.IMAGE;
                    AppContext.getInstance().MAX_SELECT_IMAGE_COUNT = 1;
                    util = new PicSelectUtil(handler, actContext, this);
                    util.handleSelectPicture();
                }
                break;
            case R.id.iv_shop_setting_figure_del:
                if (!StringUtils.isEmpty(figutrpath)) {
                    figutrpath = "";
                    ivFigure.setImageResource(R.drawable.add_pic);
                    ivFigueDel.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_shop_setting_logo:
                if (!StringUtils.isEmpty(logopath)) {
                    String[] urls=new String[]{logopath};
                    Intent intent = new Intent(actContext, ImagePreviewActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                } else {
                    state = Type.LOGO;
                    AppContext.getInstance().MAX_SELECT_IMAGE_COUNT = 1;
                    util = new PicSelectUtil(handler, actContext, this);
                    util.handleSelectPicture();
                }
                break;
            case R.id.iv_shop_setting_logo_del:
                if (!StringUtils.isEmpty(logopath)) {
                    logopath = "";
                    ivLogo.setImageResource(R.drawable.add_pic);
                    ivLogoDel.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to util. util is assigned only when one of the pick paths
        // starts a picker.
        util.OnResult(requestCode, resultCode, data);
    }

    private void getShopset() {
        // The cached company id is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException before any request is sent.
        ShopApi.getInstance().getShopSet(actContext,
                Integer.parseInt(UserCache.getInstance(getActivity())
                        .getCompanyId()), new NetListener<ShopImageModel>() {

                    @Override
                    public void onSuccess(ShopImageModel model) {
                        KJBitmap kjFinalBitmap = new KJBitmap();
                        // Only non-empty server values overwrite a path and its view; empty ones
                        // leave the placeholder and an empty path.
                        if (!StringUtils.isEmpty(model.background_image)) {
                            ImageLoader.getInstance().displayImage(model.background_image, ivBg, AppContext.getInstance().getOptions());
                            bgpath = model.background_image;
                        }
                        if (!StringUtils.isEmpty(model.logo)) {
                            ImageLoader.getInstance().displayImage(model.logo, ivLogo, AppContext.getInstance().getOptions());
                            logopath = model.logo;

                        }
                        if (!StringUtils.isEmpty(model.image)) {
                            ImageLoader.getInstance().displayImage(model.image, ivFigure, AppContext.getInstance().getOptions());
                            figutrpath = model.image;
                        }
                        // The slideshow list takes the image of each shuffling_image entry in
                        // order. Both adapters are created only here, so setShopImage sees them as
                        // null and refuses to save until this request has succeeded.
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < model.shuffling_image.size(); i++) {
                            list.add(model.shuffling_image.get(i).image);
                        }
                        // The add action sets state to SLIDE before starting the picker, so the
                        // handler appends the result to this adapter.
                        picSlideAdapter = new PicChooseAdapter(
                                getActivity(), list, 3,
                                new PicChooseAdapter.OnPicClick() {
                                    @Override
                                    public void onClick(View paramView) {
                                        state = Type.SLIDE;
                                        util = new PicSelectUtil(handler, actContext, ShopSettingFrag.this);
                                        util.handleSelectPicture();
                                    }
                                });
                        gvSlide.setAdapter(picSlideAdapter);

                        // The honor list from the model goes to the adapter as is, and picks made
                        // through it are tagged APTITUDE.
                        picAptitudeAdapter = new PicChooseAdapter(
                                getActivity(), model.honor, 5,
                                new PicChooseAdapter.OnPicClick() {
                                    @Override
                                    public void onClick(View paramView) {
                                        state = Type.APTITUDE;
                                        util = new PicSelectUtil(handler, actContext, ShopSettingFrag.this);
                                        util.handleSelectPicture();
                                    }
                                });
                        gvAptitude.setAdapter(picAptitudeAdapter);

                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        // After a failure both adapters stay null, so saving stays blocked.
                        ViewInject.toast(errorMsg);
                    }
                }, false);
    }

    private void setShopImage() {
        // The checks run in order: figure, logo, background, slides, honors. The first missing
        // entry shows its own toast and stops the save.
        if (StringUtils.isEmpty(figutrpath)) {
            ViewInject.toast("企业形象不能为空！");
            return;
        }
        if (StringUtils.isEmpty(logopath)) {
            ViewInject.toast("企业logo不能为空！");
            return;
        }
        if (StringUtils.isEmpty(bgpath)) {
            ViewInject.toast("商城背景图不能为空！");
            return;
        }

        if (picSlideAdapter == null || picSlideAdapter.getList().size() <= 0) {
            ViewInject.toast("商城首页幻灯片不能为空！");
            return;
        }
        if (picAptitudeAdapter == null || picAptitudeAdapter.getList().size() <= 0) {
            ViewInject.toast("企业荣誉资质不能为空！");
            return;
        }

        // Each grid's list becomes one string via StringUtils.converListToStr with "|" passed as
        // the separator.
        String slide = StringUtils.converListToStr(picSlideAdapter.getList(), "|");
        String honor = StringUtils.converListToStr(picAptitudeAdapter.getList(),"|");

        // On success the activity is finished. On failure it stays open with the entered data, so
        // the user can retry.
        ShopApi.getInstance().saveShopSet(actContext, figutrpath, logopath,
                bgpath, slide,
                honor, new NetListener<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ViewInject.toast("保存成功");
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String errorMsg) {
                        ViewInject.toast(errorMsg);
                    }
                }, true);
    }

    /**
     * The slot a pending pick fills: the three single images plus the honor grid (APTITUDE) and
     * the slideshow grid (SLIDE).
     */
    private enum Type {
        IMAGE,LOGO,BG,APTITUDE,SLIDE
    }

}
