/*
 * Renders a feed of work reports and shared posts (DiaryListModel) with the author, texts,
 * pictures, likes and comments, and drives liking, commenting and deletion from each row. bindView
 * fills the row and wires its controls. The like icon, the popup from showPop, the reply box from
 * inputComment and the confirm dialog from delDialog all end in webComment. webComment calls
 * UtilApi.webComment and, on success, removes the row for type 4 and refreshes the list. Like and
 * comment changes are written into the row's model before the request is sent, so the refresh
 * redraws from the already edited model.
 */
package com.velrovio.adp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.DiaryListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.CommentFunUtil;
import com.velrovio.util.CustomTagHandler;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.TweetTextView;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class WorkLogAdp extends BaseListAdapter<DiaryListModel> {
    /**
     * lv and aty are only handed on to CommentFunUtil.inputComment when a comment or reply box is
     * opened.
     */
    ListView lv;
    Activity aty;
    public WorkLogAdp(Context context,Activity aty, List<DiaryListModel> list,ListView lv) {
        super(context, list);
        this.lv=lv;
        this.aty=aty;
    }
    @Override
    public View bindView(final int position, View converView, ViewGroup viewGroup) {
        View view = converView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_work_log, null);
        }
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        TextView tvType = ViewHolder.get(view, R.id.tv_type);
        TextView tvDaySummary = ViewHolder.get(view, R.id.tv_day_summary);
        TextView tvTommorrowSummary = ViewHolder.get(view, R.id.tv_tomorrow_summary);
        MyFullGridView gridView = ViewHolder.get(view, R.id.gv_work_log);
        TweetTextView tweetTextView = ViewHolder.get(view, R.id.tweet_item);
        TextView tvDate = ViewHolder.get(view, R.id.tv_date);
        ImageView ivZan = ViewHolder.get(view, R.id.iv_zan);
        ImageView ivComment = ViewHolder.get(view, R.id.iv_comment);
        LinearLayout ll_comment_list = ViewHolder.get(view, R.id.comment_list);
        LinearLayout llComment = ViewHolder.get(view, R.id.ll_comment);
        LinearLayout llZan = ViewHolder.get(view, R.id.ll_zan);
        final SimpleDraweeView sdvWorkLog = ViewHolder.get(view, R.id.sdv_work_log);
        TextView tvRemove = ViewHolder.get(view, R.id.tv_remove);
        View lineView=ViewHolder.get(view,R.id.view_line);
        ViewGroup mContainerLayout = (ViewGroup) view;
        // Blocking descendant focus keeps the row's clickable children from taking focus away from
        // the ListView row itself.
        mContainerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final DiaryListModel model = list.get(position);
        tvName.setText(model.create_employee_name);
        // Tapping the author's name or avatar opens the CONTACTDET page through
        // SimpleBackActivity, with create_employee_id parsed to an int under the employees_id key.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("employees_id", Integer.parseInt(model.create_employee_id));
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CONTACTDET, bundle);
            }
        });
        sdvWorkLog.setImageURI(Uri.parse(model.create_employee_pic));
        sdvWorkLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("employees_id", Integer.parseInt(model.create_employee_id));
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CONTACTDET, bundle);
            }
        });
        // For type 4 (a shared post) the headings stay empty and the plan line is hidden. Types 1
        // to 3 set period-specific summary and plan headings; type 2, for example, gives the
        // this-week summary and next-week plan headings.
        String summaryTitle = "";
        String planTitle = "";
        switch (model.type_id) {
            case 1:
                tvType.setText("日报");
                tvTommorrowSummary.setVisibility(View.VISIBLE);
                summaryTitle = "今日工作总结：";
                planTitle = "明日工作计划：";
                break;
            case 2:
                tvType.setText("周报");
                tvTommorrowSummary.setVisibility(View.VISIBLE);
                summaryTitle = "本周工作总结：";
                planTitle = "下周工作计划：";
                break;
            case 3:
                tvType.setText("月报");
                tvTommorrowSummary.setVisibility(View.VISIBLE);
                summaryTitle = "本月工作总结：";
                planTitle = "下月工作计划：";
                break;
            case 4:
                tvType.setText("分享");
                tvTommorrowSummary.setVisibility(View.GONE);
                break;
        }


        // Role id 1001 always sees the delete control. Any other user sees it only on their own
        // post and only with the -03 permission code: 159-03 for type 4 and 158-03 for the report
        // types. The comment icon needs the matching -04 code. INVISIBLE keeps the controls' space
        // in the layout.
        if(model.type_id==4){
            if (UserCache.getInstance(mContext).getRoleId().equals("1001"))
            {
                tvRemove.setVisibility(View.VISIBLE);
            }
            else
            {
                //操作人为只读可删自己发表的
                if(UserCache.getInstance(mContext).getUserId().equals(model.create_employee_id)
                        &&UserPermissionUtil.getInstance().hasPermission("159-03")){
                    tvRemove.setVisibility(View.VISIBLE);
                }else{
                    tvRemove.setVisibility(View.INVISIBLE);
                }
            }
            if(UserPermissionUtil.getInstance().hasPermission("159-04")){
                ivComment.setVisibility(View.VISIBLE);
            }else{
                ivComment.setVisibility(View.INVISIBLE);
            }
        }else {
            if (UserCache.getInstance(mContext).getRoleId().equals("1001"))
            {
                tvRemove.setVisibility(View.VISIBLE);
            }
            else
            {
                //操作人为只读可删自己发表的
                if(UserCache.getInstance(mContext).getUserId().equals(model.create_employee_id)
                        &&UserPermissionUtil.getInstance().hasPermission("158-03")){
                    tvRemove.setVisibility(View.VISIBLE);
                }else{
                    tvRemove.setVisibility(View.INVISIBLE);
                }
            }
            if(UserPermissionUtil.getInstance().hasPermission("158-04")){
                ivComment.setVisibility(View.VISIBLE);
            }else{
                ivComment.setVisibility(View.INVISIBLE);
            }

        }

        // Each text is built as HTML: the heading inside a gray font tag, followed by the model's
        // content, which is parsed as HTML too. For type 4 the heading is empty, so only the
        // content shows.
        tvDaySummary.setText(Html.fromHtml("<font color='gray'>"+summaryTitle + "</font>" + model.content));
        tvTommorrowSummary.setText(Html.fromHtml("<font color='gray'>"+planTitle + "</font>" + model.plan_content));
        tvDate.setText(DateUtil.getTimeDistanceByHour(model.add_time * 1000L));

        // The likes-and-comments block is hidden only when both lists are empty. The divider shows
        // only when both lists have entries, and the like row only when there is at least one
        // like. For example, two likes and no comments show the block and the like row without the
        // divider.
        if (model.zan_list.size() == 0 && model.comment_list.size() == 0) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            if (model.zan_list.size()>0&&model.comment_list.size()>0) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            if (model.zan_list.size() > 0) {
                llZan.setVisibility(View.VISIBLE);
                model.setLikeUsers(mContext, tweetTextView, false);
            } else {
                llZan.setVisibility(View.GONE);
            }
        }
        if (model.pic.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            // A new GvPic1Adp is set on every bind that has pictures, so a recycled row shows this
            // post's pictures rather than the previous post's.
            gridView.setAdapter(new GvPic1Adp(mContext, model.pic));
        }
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog(model.id, position);
            }
        });
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(ivComment, model, position);
            }
        });
        // If the user has already liked the post, the icon gets no click handler, so unliking is
        // done only from the popup. Otherwise a tap adds a like for the current user to the model,
        // sets is_zan and swaps the icon before sending type 2. A successful request then triggers
        // a rebind, which takes the liked branch and drops the handler.
        if (model.is_zan == 1) {
            ivZan.setOnClickListener(null);
            ivZan.setImageResource(R.drawable.work_share_zan_select);
        } else {
            ivZan.setImageResource(R.drawable.work_share_zan);
            ivZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiaryListModel.zan newZan = new DiaryListModel().new zan();
                    newZan.zan_user_id = UserCache.getInstance(mContext).getUserId();
                    newZan.zan_user_name = UserCache.getInstance(mContext).getNickName();
                    model.is_zan = 1;
                    model.zan_list.add(newZan);
                    ivZan.setImageResource(R.drawable.work_share_zan_select);
                    webComment(model.id, 2, "", 0, position);

                }
            });
        }
        // CommentFunUtil builds the comment rows. Tapping a commenter or a reply target opens that
        // person's contact page. Tapping a comment's text opens a reply to it, unless the current
        // user wrote that comment.
        CommentFunUtil.parseCommentList(mContext, model.comment_list, ll_comment_list, ivComment, new CustomTagHandler(
                mContext, new CustomTagHandler.OnCommentClickListener() {

            @Override
            public void onCommentatorClick(View v, DiaryListModel.comment clickComment) {
                Bundle bundle = new Bundle();
                bundle.putInt("employees_id", Integer.parseInt(clickComment.comment_user_id));
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CONTACTDET, bundle);
            }

            @Override
            public void onReceiverClick(View v, DiaryListModel.comment clickComment) {
                Bundle bundle = new Bundle();
                bundle.putInt("employees_id", Integer.parseInt(clickComment.comment_reply_id));
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CONTACTDET, bundle);
            }

            @Override
            public void onContentClick(View v, DiaryListModel.comment clickComment, DiaryListModel.comment lastComment) {
                if (!clickComment.comment_user_id.equals(UserCache.getInstance(mContext).getUserId())) {
                    inputComment(v, clickComment, model.id, position);
                }
            }
        }));
        return view;
    }

    /**
     * Sends one feed action for diary_id; callers pass type 1 for a comment, 2 to like, 3 to
     * unlike and 4 to delete. On success, a type 4 call removes the row at position before
     * notifyDataSetChanged redraws the list. On failure only a toast is shown, and the model edits
     * the caller already made stay in place.
     */
    private void webComment(int diary_id, int type, String contnet, int to_comment_user_id, final int position) {
        UtilApi.getInstance().webComment(mContext, diary_id, type, contnet, to_comment_user_id, new NetListener<String>() {
            @Override
            public void onSuccess(String res) {
                if (type == 4) {//del
                    remove(position);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFaild(String errStr) {
                ToastUtil.showmToast(mContext, errStr);
            }
        }, false);
    }

    /**
     * replies is null for a new top-level comment started from the popup, and is the tapped
     * comment for a reply. On commit, the comment is sent as type 1 with its reply target id. It
     * is then given the current user's id and nickname and appended to the comment list of the
     * post at position.
     */
    public void inputComment(View view, DiaryListModel.comment replies, final int diaryId, final int position) {
        CommentFunUtil.inputComment(aty, lv, view, replies, new CommentFunUtil.InputCommentListener() {
            @Override
            public void onCommitComment(DiaryListModel.comment com) {
                webComment(diaryId, 1, com.comment_content, Integer.parseInt(com.comment_reply_id), position);
                com.comment_user_id = UserCache.getInstance(mContext).getUserId();
                com.comment_user_name = UserCache.getInstance(mContext).getNickName();
                list.get(position).comment_list.add(com);
            }
        });
    }

    /**
     * Shows the like/comment popup beside the comment icon, with the like entry labelled like or
     * cancel depending on is_zan. The window is 196 by 40 dp converted to pixels. The transparent
     * background, together with outside-touchable and focusable, lets a tap outside close it.
     */
    private void showPop(final ImageView ivPosition, final DiaryListModel model, final int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_comment, null);
        TextView zanView = (TextView) view.findViewById(R.id.tv_pop_zan);
        TextView commentView = (TextView) view.findViewById(R.id.tv_pop_comment);
        if (model.is_zan == 0) {
            zanView.setText("赞");
        } else {
            zanView.setText("取消");
        }
        int width = DensityUtils.dip2px(mContext, 196);
        int height = DensityUtils.dip2px(mContext, 40);
        final PopupWindow pop = new PopupWindow(view, width, height);
        pop.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.pop_left);
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                // With is_zan 0, a local like for the current user is added and type 2 is sent.
                // Otherwise every like carrying the current user's id is removed and type 3 is
                // sent. The popup closes right after the request is started.
                if (model.is_zan == 0) {
                    type = 2;
                    DiaryListModel.zan newZan = new DiaryListModel().new zan();
                    newZan.zan_user_id = UserCache.getInstance(mContext).getUserId();
                    newZan.zan_user_name = UserCache.getInstance(mContext).getNickName();
                    model.is_zan = 1;
                    model.zan_list.add(newZan);
                } else {
                    // Likes are matched by user id.
                    type = 3;
                    for (int i = 0; i < model.zan_list.size(); i++) {
                        if (UserCache.getInstance(mContext).getUserId()
                                .equals(model.zan_list.get(i).zan_user_id)) {
                            model.zan_list.remove(i);
                            // Stepping i back re-checks the index that the next entry slid into
                            // after remove, so consecutive matches are all removed.
                            i--;
                        }
                    }
                    model.is_zan = 0;
                }
                webComment(model.id, type, "", 0, position);
                pop.dismiss();
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputComment(ivPosition, null, model.id, position);
                pop.dismiss();
            }
        });
        int[] location = new int[2];
        ivPosition.getLocationOnScreen(location);
        // The x offset of minus the popup width puts the popup's right edge on the icon's left
        // edge. The y offset centres the popup vertically on the icon, because showAsDropDown
        // starts at the icon's bottom. With a 60 px icon and a 120 px popup the offset is -90, so
        // the popup top lands 30 px above the icon top and both centres meet.
        pop.showAsDropDown(ivPosition, -pop.getWidth(),
                -(pop.getHeight() + ivPosition.getHeight()) / 2);
        pop.update();
    }

    /**
     * delete
     */
    private void delDialog(final int diary_id, final int position) {
        // Only the dialog's confirm button sends the type 4 request, and the row leaves the list
        // only after the server reports success.
        AlertDialogHelp.getConfirmDialog(mContext,
                "确定删除吗？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        webComment(diary_id, 4, "", 0, position);
                    }
                }).show();
    }
}
