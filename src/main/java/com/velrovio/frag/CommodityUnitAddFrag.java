/*
 * Form that adds one commodity unit from a single text field. The submit menu calls unitAdd with
 * id 0. An empty name stops with a toast; otherwise saveUnit is sent, and on success a
 * RefreshEvent is posted and the page closes, so a registered unit list such as CommodityUnitFrag
 * reloads.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.RefreshEvent;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CommodityUnitAddFrag extends TitleBarFragment {

    @BindView(id = R.id.et_unit)
    private EditText mEtUnit;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_unit_add, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "新增单位";
        barRes.backImageId = R.drawable.top_back;
        barRes.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Always 0 here, because this page only creates units.
        unitAdd(0);
    }

    private void unitAdd(int id) {
        String spec = mEtUnit.getText().toString();
        if (StringUtils.isEmpty(spec)) {
            ToastUtil.showmToast(actContext, "请填写单位名称");
            return;
        }
        // The entered name is passed twice: once as spec and once read again from the field, which
        // holds the same text at this point.
        UtilApi.getInstance().saveUnit(actContext,
                spec, 1, id, mEtUnit.getText().toString(),
                new NetListener<String>() {

                    @Override
                    public void onSuccess(String object) {
                        ViewInject.toast("成功");
                        // Posted before finish so that the unit list, which is still registered,
                        // fetches again.
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();

                    }

                    @Override
                    public void onFaild(String error) {
                        ViewInject.toast(error);

                    }
                }, true);

    }
}
