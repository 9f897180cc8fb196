/*
 * Asks for a quantity in an 85%-width dialog whose field is prefilled with a starting value. On
 * confirm, the entered text and the isPack flag are handed back through OnInputNumListener. The
 * dialog never reads isPack itself; it only carries the flag through so the caller can tell which
 * quantity the result belongs to.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.velrovio.R;

public class InputNumsDialog extends BaseDialog<InputNumsDialog> {

    private boolean isPack = false;
    private EditText mEtNums;
    public OnInputNumListener onInputNumListener;
    /**
     * Starting text for the field; onCreateView replaces it with "0" if it is null or empty.
     */
    private String num = "0";

    public InputNumsDialog(Context context, boolean isPack, String num) {
        super(context);
        this.isPack = isPack;
        this.num = num;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceTopEnter());
        View inflate = View.inflate(mContext, R.layout.dialog_input_num, null);
        mEtNums = inflate.findViewById(R.id.et_nums);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, OK neither reports nor closes the dialog, while cancel
                // always closes it.
                if (onInputNumListener != null) {
                    // The field's raw, unparsed text is passed on, including an empty string;
                    // converting it is left to the listener.
                    onInputNumListener.onInput(isPack, mEtNums.getText().toString());
                    dismiss();
                }
            }
        });
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        mEtNums.setText(num);
        // Places the cursor after the last character, e.g. at index 2 for "12", so further typing
        // appends to the value.
        mEtNums.setSelection(num.length());
        return inflate;
    }


    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    public void setUiBeforShow() {

    }


    public interface OnInputNumListener {
        void onInput(boolean isPack, String num);


    }

}
