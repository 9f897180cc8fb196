/*
 * A builder fills one ActionSheet's fields and shows it; onCreateDialog turns the titles into a
 * column of buttons with cancel last, and the listener hears the tapped index and the dismissal.
 * isCancel starts true and only an other-button tap clears it, so the cancel button, a tap outside
 * or the back key all report a cancelled dismissal.
 */
package com.velrovio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Sheet of buttons at the bottom of the screen with a cancel button under them. A tap on a button
 * reports its index, in the order of setOtherButtonTitles; onDismiss says whether it was cancelled.
 */
public class ActionSheet extends DialogFragment {

    private String mCancelButtonTitle;
    private String[] mOtherButtonTitles = new String[0];
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    /**
     * What onDismiss passes to the listener; true until an other-button tap.
     */
    private boolean isCancel = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has lost its titles and its caller's listener: close it.
        if (savedInstanceState != null) {
            // Set before dismiss so the restored fragment builds no dialog of its own.
            setShowsDialog(false);
            dismiss();
        }
    }

    public static ActionSheetBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        // Each builder creates its own sheet, which show adds under the tag "actionSheet".
        return new ActionSheetBuilder(fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        // Paddings and margins in this dialog are in pixels, not dp.
        panel.setPadding(20, 20, 20, 20);
        panel.setBackgroundColor(0xffefeff4);
        for (int i = 0; i < mOtherButtonTitles.length; i++) {
            // Copied into a final local so each click listener reports its own position.
            final int index = i;
            addButton(panel, mOtherButtonTitles[i], 0xff2b8cf5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss so the dismissal that follows counts as a choice, not
                    // a cancel.
                    isCancel = false;
                    dismiss();
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
        }
        // Added last, so it sits below the other buttons; its topMargin of 20 replaces the 2 from
        // addButton to set it apart.
        TextView cancel = addButton(panel, mCancelButtonTitle, 0xffff3b30);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = 20;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves isCancel true, so onDismiss reports a cancel.
                dismiss();
            }
        });
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // Bottom gravity and full width, set after the content, make the dialog a full-width strip
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView addButton(LinearLayout panel, String title, int color) {
        TextView button = new TextView(getActivity());
        button.setText(title);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        button.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 2px gap between white buttons lets the panel colour show through as a divider.
        lp.topMargin = 2;
        panel.addView(button, lp);
        return button;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public static class ActionSheetBuilder {
        private final FragmentManager mFragmentManager;
        private final ActionSheet mSheet = new ActionSheet();

        ActionSheetBuilder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public ActionSheetBuilder setCancelButtonTitle(String title) {
            mSheet.mCancelButtonTitle = title;
            return this;
        }

        public ActionSheetBuilder setOtherButtonTitles(String... titles) {
            mSheet.mOtherButtonTitles = titles;
            return this;
        }

        public ActionSheetBuilder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheetBuilder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // DialogFragment.show commits a fragment transaction, so the dialog appears
            // afterwards, when onCreateDialog runs.
            mSheet.show(mFragmentManager, "actionSheet");
            return mSheet;
        }
    }

    public interface ActionSheetListener {

        /**
         * A no-op default, so a listener only has to handle onOtherButtonClick.
         */
        default void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
