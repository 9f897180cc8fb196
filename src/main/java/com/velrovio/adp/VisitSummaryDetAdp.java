/*
 * Shows visit-summary entries in item_photo_det rows with a remark, a time, a photo grid and any
 * review comment, and lets certain roles add a review. A new review is written into the model and
 * the list refreshed first, and only then sent through VisitsApi.itemComment. On failure the
 * comment text is cleared again so the review button reappears. On success the returned data_id is
 * passed to PushApi.pushMessage. All of this starts from the click handler set on the review
 * button in bindView.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitSummaryDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class VisitSummaryDetAdp extends BaseListAdapter<VisitSummaryDetModel> {

    public VisitSummaryDetAdp(Context context, List<VisitSummaryDetModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = mInflater.inflate(R.layout.item_photo_det, null);
        final VisitSummaryDetModel model = list.get(position);
        TextView tvName = ViewHolder.get(view, R.id.tv_photo_det_name);
        TextView tvTime = ViewHolder.get(view, R.id.tv_photo_det_time);
        TextView tvRemark = ViewHolder.get(view, R.id.tv_photo_det_remark);
        MyFullGridView gdv = ViewHolder.get(view, R.id.mfgv_photo_det_pic);
        TextView ivComment = ViewHolder.get(view, R.id.iv_photo_det_comment);
        LinearLayout mLlCommentGroup = ViewHolder.get(view, R.id.ll_visit_summary_review);
        TextView mTvReviewDate = ViewHolder.get(view, R.id.tv_visit_summary_review_date);
        TextView mTvReviewContent = ViewHolder.get(view, R.id.tv_visit_summary_review);
        // The review button appears only for role ids 1001 and 1002, and only while the entry has
        // no comment; every other role never sees it.
        if (UserCache.getInstance(mContext).getRoleId().equals("1001") || UserCache.getInstance(mContext).getRoleId().equals("1002")) {
            if (StringUtils.isEmpty(model.comment_content)) {
                ivComment.setVisibility(View.VISIBLE);
            } else {
                ivComment.setVisibility(View.GONE);
            }
        } else {
            ivComment.setVisibility(View.GONE);
        }
        // The review block is made visible only when content exists and is hidden otherwise.
        if (!StringUtils.isEmpty(model.comment_content)) {
            mLlCommentGroup.setVisibility(View.VISIBLE);
            mTvReviewDate.setText(DateUtil.getDateToString(model.comment_time * 1000l));
            // The coloured span runs from 0 to the name length plus one, which covers the name and
            // the colon. For a two-character name it spans the first three characters.
            TextColorUtil.showTextColor(mTvReviewContent, model.comment_employee_name + ":" + model.comment_content, 0, model.comment_employee_name.length() + 1, "#737373");
        } else {
            mLlCommentGroup.setVisibility(View.GONE);
        }
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // A new EditText is created for each dialog, so every review starts empty.
                final EditText et = new EditText(mContext);
                builder.setView(et);
                InputMethodUtil.showInputForced(mContext, et);
                builder.setMessage("点评");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The model is updated before the request returns, so the review shows at
                        // once. comment_time is stored in seconds to match how times are scaled by
                        // 1000 for display.
                        model.comment_content = et.getText().toString();
                        model.comment_time = System.currentTimeMillis() / 1000;
                        model.comment_employee_name = UserCache.getInstance(mContext).getNickName();
                        itemComment(model.id, et.getText().toString());
                        // Refreshing rebinds the row. It now has comment_content, which hides the
                        // review button and shows the review block.
                        notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", null);
                final AlertDialog dialog = builder.create();
                // Setting the view again with zero spacing removes the dialog's spacing around the
                // input.
                dialog.setView(et, 0, 0, 0, 0);
                // The keyboard is requested once the dialog is showing, in addition to the
                // showInputForced call made before the dialog is built.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, 1);
                    }
                });
                dialog.show();
            }
        });
        tvName.setVisibility(View.GONE);
        // An empty remark hides the label; otherwise it is shown.
        if (StringUtils.isEmpty(model.content)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
        }
        tvRemark.setText(model.content);
        // add_time is stored in seconds and is scaled to milliseconds for formatting.
        tvTime.setText(DateUtil.getDateToString(model.add_time * 1000l));



        // Each bind that has at least one picture sets a new GvPicAdp on the grid, and an empty
        // list hides the grid.
        if (model.pic.size() > 0) {
            gdv.setAdapter(new GvPicAdp(mContext, model.pic));
            gdv.setVisibility(View.VISIBLE);
        } else {
            gdv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 评论
     */
    private void itemComment(int id, String content) {
        VisitsApi.getInstance().itemComment(mContext, id, content, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                ViewInject.toast("评论成功");
                try {
                    JSONObject json = new JSONObject(result);
                    // The success body must be JSON containing an integer data_id. If parsing
                    // fails, the stack trace is printed and no push is sent, even though the
                    // success toast has already shown.
                    int dataId = json.getInt("data_id");
                    pushMessage(dataId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String message) {
                ViewInject.toast(message);
                // Failure clears the comment of every entry with the same id. After the refresh
                // the review block hides again and the review button returns for the allowed
                // roles.
                for (VisitSummaryDetModel m : list) {
                    if (m.id == id) {
                        m.comment_content = "";
                    }
                }
                notifyDataSetChanged();
            }
        }, true);
    }

    private void pushMessage(int dataId) {
        // A push failure is ignored, and a success is only logged.
        PushApi.getInstance().pushMessage(mContext, 10, dataId, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String message) {
            }
        });
    }


}
