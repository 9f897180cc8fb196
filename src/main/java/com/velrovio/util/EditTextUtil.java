/*
 * Limits an EditText to numbers with at most two decimals by installing an InputFilter, and clears
 * a lone "0" when the field gains focus. For each edit, the filter sees source replacing dest from
 * dstart to dend. It returns null to keep the source, "" to drop it, or a replacement text.
 */
package com.velrovio.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class EditTextUtil {
    /**
     * 输入框中限制最多输入两位小数的数字
     */
    public static void setEditTextDecimalNumber2(EditText editText) {
        if (editText == null) {
            return;
        }
        // setFilters replaces whatever filters the field already had, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceContent = source.toString();
                String lastInputContent = dest.toString();
                F.out("sourceContent=" + sourceContent + ",lastInputContent=" + lastInputContent);

                // An empty source is a deletion; returning "" lets it go through, since nothing is
                // inserted.
                if (TextUtils.isEmpty(sourceContent)) {
                    return "";
                }

                if (sourceContent.equals(".") && lastInputContent.length() == 0) {//首位输入"."转给换成"0.00"
                    return "0.00";
                }

                if (sourceContent.equals("0") && lastInputContent.length() == 0) {//首位输入“0”
                    return "0";
                }


                // tempStr assumes the source is appended at the end, wherever the cursor is. "0."
                // is exempt so that a "." typed after a lone "0" survives. When the text reads as
                // zero, a further zero after a lone "0" is dropped; otherwise the source becomes
                // "0". For example, dest "0" with source "0" gives "".
                String tempStr = lastInputContent + sourceContent;
                if (!"0.".equals(tempStr)) {
                    if (FuckFormatUtil.str2Float(tempStr) == 0) {
                        return "0".equals(lastInputContent) ? "" : "0";
                    }
                }
                // With dest "1.23" and the cursor at the end, dend is 4 and the dot is at 1. Since
                // 4 - 1 = 3 is at least 3, the digit is dropped; edits before the dot still pass.
                if (lastInputContent.contains(".") && dend - lastInputContent.indexOf(".") >= decimalNumber + 1) {
                    return "";
                }

                // Input into an empty field, such as a first digit or a paste, is replaced by its
                // reformatted text.
                if (!StringUtils.isEmpty(sourceContent) && StringUtils.isEmpty(lastInputContent)) {
                    return FuckFormatUtil.float2StringV2IgnoreEndsZeros(sourceContent);
                }

                // null keeps the source exactly as typed.
                return null;
            }
        }});
    }

    public static void setEditTextFocusChange(EditText editText){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                F.out("hasFocus="+hasFocus);
                if(hasFocus){
                    if(v instanceof EditText){
                        EditText editText = (EditText) v;
                        String text = editText.getText().toString();
                        // The filter can leave a lone "0" in the field; clearing it on focus lets
                        // the user start typing afresh.
                        if ("0".equals(text)) {
                            editText.setText("");
                        }
                    }
                }
            }
        });
    }
}
