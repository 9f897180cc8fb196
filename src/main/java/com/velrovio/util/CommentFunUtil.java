/*
 * Builds each comment of a diary entry as a row of tagged HTML, which CustomTagHandler turns into
 * clickable name and content spans. It also collects a new comment or a reply in a dialog and
 * hands it to a listener. One handler serves every row, so it must be pointed at the current
 * comment just before each parse.
 */
package com.velrovio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.model.DiaryListModel;

import java.util.List;

/**
 * 日志评论：列出评论，弹出输入框发表评论或回复
 */
public class CommentFunUtil {

    /**
     * Receives the built comment, and the caller decides how to submit it.
     */
    public interface InputCommentListener {
        void onCommitComment(DiaryListModel.comment comment);
    }

    /**
     * 每条评论一行："评论人 回复 被回复人: 内容"，没有被回复人时是"评论人: 内容"；没有评论时隐藏列表
     */
    public static void parseCommentList(Context context, List<DiaryListModel.comment> list, LinearLayout commentList,
                                        View commentButton, CustomTagHandler tagHandler) {
        // The list is cleared first so that calling again for a refreshed list does not stack
        // rows.
        commentList.removeAllViews();
        if (list == null || list.isEmpty()) {
            commentList.setVisibility(View.GONE);
            return;
        }
        commentList.setVisibility(View.VISIBLE);
        // Every row's handler gets the list's final comment, which is passed on to content clicks.
        DiaryListModel.comment last = list.get(list.size() - 1);
        for (DiaryListModel.comment comment : list) {
            // Names and content are HTML-escaped so that characters such as < or & cannot break
            // the tags; String.valueOf prints a null as "null".
            StringBuilder html = new StringBuilder("<commentator>").append(TextUtils.htmlEncode(String.valueOf(comment.comment_user_name))).append("</commentator>");
            if (!TextUtils.isEmpty(comment.comment_reply_name)) {
                html.append("回复<receiver>").append(TextUtils.htmlEncode(comment.comment_reply_name)).append("</receiver>");
            }
            html.append(": <content>").append(TextUtils.htmlEncode(String.valueOf(comment.comment_content))).append("</content>");
            // This must come before fromHtml, because the handler reads the comment while the tags
            // are parsed.
            tagHandler.setComment(comment, last);
            TextView tv = new TextView(context);
            tv.setText(Html.fromHtml(html.toString(), null, tagHandler));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            commentList.addView(tv);
        }
    }

    /**
     * replies为null时是新评论，否则回复replies的评论人；发送后回调listener
     */
    public static void inputComment(Activity activity, ListView listView, View anchor, final DiaryListModel.comment replies,
                                    final InputCommentListener listener) {
        final EditText et = new EditText(activity);
        if (replies != null) {
            et.setHint("回复" + replies.comment_user_name);
        }
        new AlertDialog.Builder(activity)
                .setView(et)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (dialog, which) -> {
                    String content = et.getText().toString().trim();
                    // Blank input only shows a toast, and the dialog still closes, since
                    // AlertDialog buttons dismiss it by default.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show("请输入评论内容");
                        return;
                    }
                    // comment is an inner class, so it needs a DiaryListModel instance to be
                    // created.
                    DiaryListModel.comment comment = new DiaryListModel().new comment();
                    comment.comment_content = content;
                    // A new comment gets reply id "0" and no reply name, so parseCommentList
                    // renders it without the reply part.
                    comment.comment_reply_id = replies == null ? "0" : replies.comment_user_id;
                    comment.comment_reply_name = replies == null ? null : replies.comment_user_name;
                    listener.onCommitComment(comment);
                })
                .show();
    }
}
