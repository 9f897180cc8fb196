/*
 * Displays one published work log or share post with its likes and comments, and lets the viewer
 * like, unlike, comment, reply and delete. initIntentData reads the post id and type, sets the
 * title and calls getDet, whose success stores the model in diaryListModel. Every later action
 * reads and changes that field. Likes and comments are applied to the local model first, then sent
 * through webComment, whose success redraws the like and comment area with setComment. A confirmed
 * delete closes the screen on success, and so does a failed load.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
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
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.TweetTextView;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class LogDetFrag extends TitleBarFragment {
    @BindView(id = R.id.tv_day_summary)
    private TextView tvDaySummary;
    @BindView(id = R.id.tv_tomorrow_summary)
    private TextView tvTomorrowSummary;
    @BindView(id = R.id.gv_work_log)
    private MyFullGridView gridView;
    @BindView(id = R.id.tv_remove)
    private TextView tvRemove;
    @BindView(id = R.id.tweet_item)
    private TweetTextView tweetTextView;
    @BindView(id = R.id.ll_zan)
    LinearLayout linearLayoutZan;
    @BindView(id = R.id.ll_comment)
    LinearLayout linearLayoutComment;
    @BindView(id = R.id.comment_list)
    LinearLayout llComment;
    @BindView(click = true, id = R.id.iv_comment)
    private ImageView ivComment;
    @BindView(click = true, id = R.id.iv_zan)
    private ImageView ivZan;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_date)
    private TextView tvDate;
    @BindView(id = R.id.view_line)
    private View vline;
    /**
     * Page type from the launching bundle. It only picks the title, using codes 1, 6, 7 and 4,
     * which differ from the 1 to 4 type_id codes the body uses. Any other value leaves the title
     * unset here.
     */
    private int type;
    private int id;
    @BindView(id = R.id.sdv_work_log)
    private SimpleDraweeView sdvWorkLog;
    /**
     * Null until getDet succeeds; the click handlers, the popup and setComment all dereference it.
     */
    private DiaryListModel diaryListModel;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.item_work_log, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Both values come from the bundle stored under SimpleBackActivity.DATA_KEY, so a launch
        // without that bundle fails here. A missing key reads as 0, which matches no title case.
        id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("id");
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        switch (type) {
            case 1:
                setTitleText("日报");
                break;
            case 6:
                setTitleText("周报");
                break;
            case 7:
                setTitleText("月报");
                break;
            case 4:
                setTitleText("分享");
                break;
        }
        getDet();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // The comment icon opens the like and comment popup for the loaded model.
        if (id == R.id.iv_comment) {
            showPop(ivComment, diaryListModel);
        } else if (id == R.id.iv_zan && diaryListModel.is_zan == 0) {
            // A post not yet liked takes the like, applied locally first (flag, list entry, icon)
            // and then sent as operation 2. Unliking goes only through the popup.
            DiaryListModel.zan bean = new DiaryListModel().new zan();
            bean.zan_user_id = UserCache.getInstance(actContext).getUserId();
            bean.zan_user_name = UserCache.getInstance(actContext).getNickName();
            diaryListModel.is_zan = 1;
            diaryListModel.zan_list.add(bean);
            ivZan.setImageResource(R.drawable.work_share_zan_select);
            webComment(diaryListModel.id, 2, "", 0);
        }
    }

    private void getDet() {
        UtilApi.getInstance().webPublishDetail(actContext, id, new NetListener<DiaryListModel>() {
            @Override
            public void onSuccess(final DiaryListModel diaryListModel) {
                // The callback parameter shadows the field, so the qualified name is needed to
                // keep the model for later clicks and redraws.
                LogDetFrag.this.diaryListModel = diaryListModel;
                sdvWorkLog.setImageURI(Uri.parse(diaryListModel.create_employee_pic));
                String name = diaryListModel.create_employee_name;
                String content = diaryListModel.content;
                String planContent = diaryListModel.plan_content;
                String preContent = "";
                String preChart = "";
                // type_id 1, 2 and 3 show the plan line with daily, weekly or monthly headings. 4
                // hides it, and any other value keeps the current visibility; both of these cases
                // leave the headings empty.
                switch (diaryListModel.type_id) {
                    case 1:
                        tvTomorrowSummary.setVisibility(View.VISIBLE);
                        preContent = "今日工作总结：";
                        preChart = "明日工作计划：";
                        break;
                    case 2:
                        tvTomorrowSummary.setVisibility(View.VISIBLE);
                        preContent = "本周工作总结：";
                        preChart = "下周工作计划：";
                        break;
                    case 3:
                        tvTomorrowSummary.setVisibility(View.VISIBLE);
                        preContent = "本月工作总结：";
                        preChart = "下月工作计划：";
                        break;
                    case 4:
                        tvTomorrowSummary.setVisibility(View.GONE);
                        break;
                }
                tvName.setText(name);
                tvDaySummary.setText(preContent + content);
                tvTomorrowSummary.setText(preChart + planContent);
                // add_time is in seconds. The 1000L literal makes the product a long, because as
                // int arithmetic any value above 2,147,483 seconds would overflow 2,147,483,647.
                tvDate.setText(DateUtil.getTimeDistanceByHour(diaryListModel.add_time * 1000L));

                setComment();

                // An empty picture list hides the grid so it leaves no blank gap.
                if (diaryListModel.pic.size() == 0) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new GvPicAdp(actContext, diaryListModel.pic));
                }
                // Role id 1001 may delete any post, and other users see the remove action only on
                // posts whose creator id equals theirs. INVISIBLE rather than GONE keeps the row's
                // layout space.
                if (UserCache.getInstance(getActivity()).getRoleId().equals("1001")) {
                    tvRemove.setVisibility(View.VISIBLE);
                } else {
                    if (UserCache.getInstance(getActivity()).getUserId().equals(diaryListModel.create_employee_id)) {
                        tvRemove.setVisibility(View.VISIBLE);
                    } else {
                        tvRemove.setVisibility(View.INVISIBLE);
                    }
                }
                tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog(diaryListModel.id);
                    }
                });
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.showmToast(actContext, error);
                // A failed load closes the page rather than leaving empty fields on screen.
                actContext.finish();
            }
        }, true);

    }

    private void delDialog(final int id) {
        AlertDialogHelp.getConfirmDialog(getActivity(), "确定删除吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                webComment(id, 4, "", 0);
            }
        }).show();
    }

    private void setComment() {
        // The whole block hides when there are neither likes nor comments. The divider shows only
        // when both lists are non-empty, and the like row only when likes exist.
        if (diaryListModel.zan_list.size() == 0 && diaryListModel.comment_list.size() == 0) {
            linearLayoutComment.setVisibility(View.GONE);
        } else {
            linearLayoutComment.setVisibility(View.VISIBLE);
            if (diaryListModel.zan_list.size() > 0 && diaryListModel.comment_list.size() > 0) {
                vline.setVisibility(View.VISIBLE);
            } else {
                vline.setVisibility(View.GONE);
            }
            if (diaryListModel.zan_list.size() > 0) {
                linearLayoutZan.setVisibility(View.VISIBLE);
                diaryListModel.setLikeUsers(getActivity(), tweetTextView, false);
            } else {
                linearLayoutZan.setVisibility(View.GONE);
            }
        }
        // The comment list is passed to CommentFunUtil on every call, even when the block was
        // hidden. Its handler sends taps to the commenter's or receiver's contact page, or opens a
        // reply.
        CommentFunUtil.parseCommentList(actContext, diaryListModel.comment_list, llComment, ivComment, new CustomTagHandler(actContext, new CustomTagHandler.OnCommentClickListener() {
            @Override
            public void onCommentatorClick(View widget, DiaryListModel.comment data) {
                Bundle bundle = new Bundle();
                // Commenter and receiver ids are strings parsed to int for the contact page, so
                // they must be numeric.
                bundle.putInt("employees_id", Integer.parseInt(data.comment_user_id));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTDET, bundle);
            }

            @Override
            public void onReceiverClick(View widget, DiaryListModel.comment data) {
                Bundle bundle = new Bundle();
                bundle.putInt("employees_id", Integer.parseInt(data.comment_reply_id));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTDET, bundle);
            }

            @Override
            public void onContentClick(View widget, DiaryListModel.comment data, DiaryListModel.comment parentData) {
                // Tapping one's own comment does nothing; any other comment opens a reply aimed at
                // it.
                if (!data.comment_user_id.equals(UserCache.getInstance(actContext).getUserId())) {
                    inputComment(widget, data, diaryListModel.id);
                }
            }
        }));
    }


    /**
     * The operation codes used here are 1 comment, 2 like, 3 unlike and 4 delete. Callers change
     * the local model before calling, so on success setComment only redraws it; a failure just
     * shows the error.
     */
    private void webComment(final int id, final int oprtype, String content, int replyId) {
        UtilApi.getInstance().webComment(actContext, id, oprtype, content, replyId, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                // A delete closes the page, and the other operations redraw the like and comment
                // area.
                if (oprtype == 4) {
                    actContext.finish();
                }
                setComment();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.showmToast(actContext, error);
            }
        }, false);

    }

    public void inputComment(View v, DiaryListModel.comment bean, final int id) {
        // bean is null for a new top-level comment from the popup, and is the tapped comment when
        // replying.
        CommentFunUtil.inputComment(actContext, null, v, bean, new CommentFunUtil.InputCommentListener() {
            @Override
            public void onCommitComment(DiaryListModel.comment bean) {
                // The request is sent first, with the reply id parsed from the bean. Then the bean
                // is filled with the current user's id and nickname and appended, and the redraw
                // comes later from webComment's success.
                webComment(id, 1, bean.comment_content, Integer.parseInt(bean.comment_reply_id));
                bean.comment_user_id = UserCache.getInstance(actContext).getUserId();
                bean.comment_user_name = UserCache.getInstance(actContext).getNickName();
                diaryListModel.comment_list.add(bean);
            }
        });
    }

    private void showPop(final ImageView ivPosition, final DiaryListModel model) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_comment, null);
        TextView tvZan = (TextView) convertView.findViewById(R.id.tv_pop_zan);
        TextView tvComment = (TextView) convertView.findViewById(R.id.tv_pop_comment);
        if (model.is_zan == 0) {
            tvZan.setText("赞");
        } else {
            tvZan.setText("取消");
        }
        // 180 by 30 dp converted to pixels; at density 2 that is 360 by 60 px.
        int popWidth = DensityUtils.dip2px(getActivity(), 180);
        int popHeight = DensityUtils.dip2px(getActivity(), 30);
        final PopupWindow popupWindow = new PopupWindow(convertView, popWidth, popHeight);
        // The background lets outside taps dismiss the popup on older platform versions. Focusable
        // lets the popup take touch events before the page does.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.pop_left);
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oprtype = 0;
                if (model.is_zan == 0) {
                    DiaryListModel.zan bean = new DiaryListModel().new zan();
                    bean.zan_user_id = UserCache.getInstance(getActivity()).getUserId();
                    bean.zan_user_name = UserCache.getInstance(getActivity()).getNickName();
                    model.is_zan = 1;
                    model.zan_list.add(bean);
                    oprtype = 2;
                } else {
                    // Unlike removes entries by matching the user id.
                    for (int i = 0; i < model.zan_list.size(); i++) {
                        DiaryListModel.zan bean = model.zan_list.get(i);
                        if (UserCache.getInstance(getActivity()).getUserId().equals(bean.zan_user_id)) {
                            model.zan_list.remove(i);
                            // Stepping i back after a removal re-checks the element that slid into
                            // the freed slot. For [A, me, me], removing index 1 moves the second
                            // entry to index 1, which is then checked rather than skipped.
                            i--;
                        }
                    }
                    model.is_zan = 0;
                    oprtype = 3;
                }
                webComment(model.id, oprtype, "", 0);
                popupWindow.dismiss();
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputComment(ivPosition, null, model.id);
                popupWindow.dismiss();
            }
        });
        // With a 360 px width, xoff is -370, so the popup's right edge sits 10 px left of the
        // icon's left edge.
        int xoff = -popupWindow.getWidth() - 10;//水平
        // showAsDropDown places the top at the icon's bottom, so moving up by half of both heights
        // centres the popup on the icon. A 60 px popup and a 48 px icon give (60+48)/-2 = -54.
        int yoff = (popupWindow.getHeight() + ivPosition.getHeight()) / -2;//垂直
        int[] location = new int[2];
        ivPosition.getLocationOnScreen(location);
        // 设置好参数之后再show
        popupWindow.showAsDropDown(ivPosition, xoff, yoff);
        popupWindow.update();
    }
}
