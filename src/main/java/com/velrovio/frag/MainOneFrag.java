/*
 * Shows the home menu as grouped sections and keeps it in step with the server's menu permissions.
 * On the first onStart, mainMenuPermission rebuilds the local menu index, renders it through
 * setData and posts a PermissionRefreshEvent. It then asks the server for the current permission
 * string and version, and on success stores both in preferences and repeats the rebuild, render
 * and event. Later onStart calls only re-render from local data, because isRequesPermission is
 * already true. The title shows the cached company name, and the title-bar menu icon opens the
 * system settings page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.adp.MianOneAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.IndexDao;
import com.velrovio.dao.MainMenuEntity;
import com.velrovio.dao.index;
import com.velrovio.event.PermissionRefreshEvent;
import com.velrovio.model.MainOneModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FunApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MainOneFrag extends SupportFragment {
    @BindView(id = R.id.title)
    private TextView tvTitle;
    /**
     * click = true makes the framework route taps on this icon to widgetClick.
     */
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivMenu;
    @BindView(id = R.id.listView)
    private MyFullListView mListView;
    private MianOneAdp adapter;
    /**
     * Set to true before the permission request is sent, so it stays true even if the request
     * fails, and onStart then skips further requests for the life of this fragment instance.
     */
    private boolean isRequesPermission = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_main_one, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The title comes from the user cache, not from the permission response.
        tvTitle.setText(UserCache.getInstance(getActivity()).getCompanyName());
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.titlebar_img_menu:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SysSetting);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isRequesPermission) {
            setData();
        } else {
            mainMenuPermission();
        }

    }

    /**
     * 权限更改 接口
     */
    private void mainMenuPermission() {
        // The menu is rebuilt and shown from local data at once, so the screen has content while
        // the request is in flight; the same three steps run again once the response arrives.
        AppContext.getInstance().setIndex();
        isRequesPermission = true;
        setData();
        EventBus.getDefault().post(new PermissionRefreshEvent(""));
        FunApi.getInstance().mainMenuPermission(getContext(), new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when either key is missing, which skips every
                    // write below and leaves the earlier render in place.
                    String versionPermission = jsonObject.getString("menus");
                    String version = jsonObject.getString("version_id");
                    if (!TextUtils.isEmpty(versionPermission)) {
                        // Drops the first and last character, e.g. "[a,b]" becomes "a,b"; an empty
                        // value is stored unchanged.
                        versionPermission = versionPermission.substring(1, versionPermission.length() - 1);
                    }
                    PreferenceUtil.write(getContext(), "versionPermission", versionPermission);
                    PreferenceUtil.write(getContext(), "currentVison", version);
                    // Repeats the rebuild, render and event from the start of mainMenuPermission
                    // now that the new permission string and version are stored.
                    AppContext.getInstance().setIndex();
                    isRequesPermission = true;
                    setData();
                    EventBus.getDefault().post(new PermissionRefreshEvent(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String error) {
            }
        }, true);
    }


    /**
     * Builds the section list from the local index. Each entry goes into one of four buckets by
     * CommonUtil.getType of its name, entries of any other type are dropped, and buckets with no
     * entries are left out. Sections always appear in type order 1 to 4, whatever the input order.
     * For example, entries of types 3, 1, 3 give two sections: type 1 with one item, then type 3
     * with two. A null or empty index leaves the current adapter untouched.
     */
    private void setData() {
        //类型
        //1日常办公 2客户管理 3进销存 4其他
        List<index> list = IndexDao.getInstance().getIndex(getActivity());
        if (list != null && list.size() > 0) {
            List<MainOneModel> mainList = new ArrayList<>();
            MainOneModel modelOne = new MainOneModel();
            MainOneModel modelTwo = new MainOneModel();
            MainOneModel modelThree = new MainOneModel();
            MainOneModel modelFour = new MainOneModel();
            for (int i = 0; i < list.size(); i++) {
                int type = CommonUtil.getType(list.get(i).getName());
                switch (type) {
                    case 1:
                        modelOne.name = "日常办公";
                        modelOne.type = CommonUtil.getType(list.get(i).getName());
                        modelOne.indexList.add(list.get(i));
                        break;
                    case 2:
                        modelTwo.name = "客户管理";
                        modelTwo.type = CommonUtil.getType(list.get(i).getName());
                        modelTwo.indexList.add(list.get(i));
                        break;
                    case 3:
                        modelThree.name = "进销存";
                        modelThree.type = CommonUtil.getType(list.get(i).getName());
                        modelThree.indexList.add(list.get(i));
                        break;
                    case 4:
                        modelFour.name = "其他";
                        modelFour.type = CommonUtil.getType(list.get(i).getName());
                        modelFour.indexList.add(list.get(i));
                        break;
                }
            }
            if (modelOne.indexList.size() > 0) {
                mainList.add(modelOne);
            }
            if (modelTwo.indexList.size() > 0) {
                mainList.add(modelTwo);
            }
            if (modelThree.indexList.size() > 0) {
                mainList.add(modelThree);
            }
            if (modelFour.indexList.size() > 0) {
                mainList.add(modelFour);
            }
            // A new adapter replaces the old one on each call.
            adapter = new MianOneAdp(getActivity(), mainList);
            mListView.setAdapter(adapter);
        }
    }

    private void mainMenu() {
        FunApi.getInstance().mainMenu(getActivity(), new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String menus = jsonObject.getString("menus");
                    JSONArray.parseArray(menus, MainMenuEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, false);
    }

}
