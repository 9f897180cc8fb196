/*
 * Shows the server-kept help text as rendered HTML. initIntentData requests the content once, and
 * a successful reply fills the single text view. Image tags in the HTML go to a URLImageParser
 * tied to that same view.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.model.SysContentModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.URLImageParser;

import org.kymjs.kjframe.ui.BindView;

/**
 * 帮助: the help text that the server keeps under the content name "help".
 */
public class HelpFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_content)
    private TextView mTvContent;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Reuses the product details layout, which supplies the tv_content view bound above.
        return View.inflate(actContext, R.layout.frag_main_right_product_details, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "帮助";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        UtilApi.getInstance().getContent(actContext, "help", new NetListener<SysContentModel>() {
            @Override
            public void onSuccess(SysContentModel model) {
                // Html.fromHtml calls the given ImageGetter for each img tag; the null tag handler
                // leaves unknown tags to default handling.
                mTvContent.setText(Html.fromHtml(model.content, new URLImageParser(mTvContent), null));
            }

            // A failed request shows nothing and leaves the text view as the layout set it.
            @Override
            public void onFaild(String msg) {
            }
        }, false);
    }
}
