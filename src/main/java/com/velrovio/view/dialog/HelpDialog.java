/*
 * Shows an 85%-width help dialog with a close icon and a message that setMesg can replace once the
 * view exists.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.velrovio.R;

public class HelpDialog extends BaseDialog<HelpDialog> {

    public HelpDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceTopEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_help, null);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Kept in a field so that setMesg can update the text after the view has been created.
        mTvMess = inflate.findViewById(R.id.tv_msg);

        return inflate;
    }

    TextView mTvMess;

    /**
     * Does nothing while mTvMess is still null, i.e. before onCreateView has run, or when mess is
     * null or empty; in those cases the layout's default text remains.
     */
    public void setMesg(String mess) {
        if (mTvMess != null && !TextUtils.isEmpty(mess)) {
            mTvMess.setText(mess);
        }

    }

    @Override
    public void setUiBeforShow() {

    }
}
