/*
 * Builder for a review dialog with a fixed title and a text field. Its positive button sends the
 * entered text for the given task ID through TaskApi.commentTask and shows the server's reply or
 * error as a toast. An empty field produces a toast instead of a request. getCommentType fills a
 * radio group with comment types fetched from the server, and each radio button stores its type ID
 * in commentId when tapped.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.model.TaskResultListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.TaskApi;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 点评对话框
 *
 */
public class ReviewDialog extends AlertDialog.Builder {

    private Context mContext;
    /**
     * 任务ID
     */
    private int reviewId;
    private TextView tvContent;

    private RadioGroup rgCommentInfo;
    private String commentId;

    /**
     * Only configures the builder; callers still need to call create() or show().
     */
    public ReviewDialog(Context context, int reviewId) {
        super(context);
        mContext = context;
        this.reviewId = reviewId;
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_review, null);
        setView(view);
        tvContent = view.findViewById(R.id.et_judge_content);

        setTitle("点评");
        setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check is an exact match on "", so whitespace-only text passes. The dialog
                // button closes the dialog in both cases, since the empty branch only returns.
                if (tvContent.getText().toString().equals("")) {
                    ViewInject.toast("点评不能为空");
                    return;
                }
                comment();
            }
        });
    }

    private void getCommentType() {
        TaskApi.getInstance().getCommentType(mContext, new NetListener<List<TaskResultListModel>>() {
            @Override
            public void onSuccess(List<TaskResultListModel> obj) {
                for (int i = 0; i < obj.size(); i++) {
                    final TaskResultListModel model = obj.get(i);
                    RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.view_checkbox, null);
                    rb.setText(model.name);
                    // The server's type ID becomes the view ID, so model.id must parse as an
                    // integer; a non-numeric ID throws NumberFormatException.
                    rb.setId(Integer.valueOf(model.id));
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Holds the most recently tapped type.
                            commentId = model.id;
                        }
                    });
                    rgCommentInfo.addView(rb);
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, false);
    }

    /**
     * 点评
     */
    private void comment() {
        String content = tvContent.getText().toString();
        // reviewId and the entered text are sent along with two fixed zero arguments; commentId is
        // not part of this request.
        TaskApi.getInstance().commentTask(mContext, reviewId, 0,content,
                0, new NetListener<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        // On success, the returned string is shown directly as the toast text.
                        ViewInject.toast(obj);
                    }

                    @Override
                    public void onFaild(String error) {
                        ViewInject.toast(error);
                    }
                }, true);
    }

}
