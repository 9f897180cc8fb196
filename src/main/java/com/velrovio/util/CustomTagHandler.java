/*
 * Html.fromHtml calls handleTag at each opening and closing tag. An opening tag records the
 * current text offset, and the matching closing tag covers the text in between with a
 * ClickableSpan that reports to the listener. The comment a span belongs to comes from setComment,
 * called before each parse, so one handler can serve many rows.
 */
package com.velrovio.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrovio.model.DiaryListModel;

import org.xml.sax.XMLReader;

/**
 * 评论文字里的 commentator(评论人)、receiver(被回复人)、content(内容) 标签变成可点击的文字
 */
public class CustomTagHandler implements Html.TagHandler {

    /**
     * Each callback gets the clicked widget and the comment behind the span; a content click also
     * gets the list's last comment.
     */
    public interface OnCommentClickListener {
        void onCommentatorClick(View v, DiaryListModel.comment clickComment);

        void onReceiverClick(View v, DiaryListModel.comment clickComment);

        void onContentClick(View v, DiaryListModel.comment clickComment, DiaryListModel.comment lastComment);
    }

    private final Context mContext;
    private final OnCommentClickListener mListener;
    private DiaryListModel.comment mComment;
    private DiaryListModel.comment mLastComment;
    /**
     * Start offset of the tag being read. One value is enough because the HTML built in
     * CommentFunUtil never nests these tags.
     */
    private int mStart;

    public CustomTagHandler(Context context, OnCommentClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 下一次Html.fromHtml对应的评论及列表里的最后一条评论
     */
    void setComment(DiaryListModel.comment comment, DiaryListModel.comment lastComment) {
        this.mComment = comment;
        this.mLastComment = lastComment;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // fromHtml passes every tag it does not know to this method, so any other tag is ignored
        // here.
        if (!"commentator".equals(tag) && !"receiver".equals(tag) && !"content".equals(tag)) {
            return;
        }
        if (opening) {
            mStart = output.length();
            return;
        }
        // These values are copied into finals because mComment and mLastComment change for the
        // next row, while the span must keep this row's values.
        final String which = tag;
        final DiaryListModel.comment comment = mComment;
        final DiaryListModel.comment last = mLastComment;
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if ("commentator".equals(which)) {
                    mListener.onCommentatorClick(widget, comment);
                } else if ("receiver".equals(which)) {
                    mListener.onReceiverClick(widget, comment);
                } else {
                    mListener.onContentClick(widget, comment, last);
                }
            }
        }, mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
