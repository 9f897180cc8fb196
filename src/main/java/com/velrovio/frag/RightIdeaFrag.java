/*
 * Collects feedback text and submits it through UtilApi.Opinions when the title-bar menu text "提交"
 * is tapped. Empty input is rejected with a toast before any request is made. On success the
 * server's message is shown and the activity finishes; on failure a fixed toast appears.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import org.kymjs.kjframe.ui.BindView;

public class RightIdeaFrag extends TitleBarFragment {


    @BindView(id = R.id.et_content)
    private EditText mEtContent;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_right_idea, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "意见反馈";
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        submitOpinios();
    }

    private void submitOpinios() {
        String msg = mEtContent.getText().toString();
        // Returning here means no request is sent for an empty message.
        if (StringUtils.isEmpty(msg)) {
            ToastUtil.showmToast(actContext, "请输入要反馈的意见");
            return;
        }
        UtilApi.getInstance().Opinions(actContext, msg, new NetListener<String>() {

            @Override
            public void onSuccess(String msg) {
                // Shows the text returned by the server rather than a fixed message.
                ToastUtil.showmToast(actContext, msg);
                actContext.finish();
            }

            @Override
            public void onFaild(String msg) {
                // The activity stays open, so the typed text remains for another attempt.
                ToastUtil.showmToast(actContext, "提交失败");
            }
        }, true);
    }
}
