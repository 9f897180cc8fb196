/*
 * Holds one diary entry with its likes, comments and pictures, and renders the liker names into a
 * TextView. setLikeUsers hides the view when zan_list is null or empty; otherwise it calls
 * addClickablePart. That method joins the names with "、" and attaches a ClickableSpan to each
 * name, which opens the contact page for that liker's id through SimpleBackActivity. The spans
 * keep the Context and read zan_list at tap time, so the list must still match the text when a
 * name is tapped.
 */
package com.velrovio.model;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;

import java.util.List;

public class DiaryListModel {
    /**
     * id : 144
     * add_time : 1450053720
     * employee_id : 1635
     * employee_name : 销售二部
     * comment_type : 工作日志
     * comment_content :
     * comment_list : []
     */
    public long add_time;
    public int id;
    public String create_employee_id;//创建人ID
    public String create_employee_name;//创建人名称
    public String create_employee_pic;//创建人头像
    public String employee_id;
    public String employee_name;
    public int comment_type;
    public String content;
    public String result_content;
    public String plan_content;
    public int type_id;
    public int is_zan;
    public List<zan> zan_list;
    public List<comment> comment_list;
    public List<String> pic;
    

    
	public class zan{
    	public String zan_user_id;
    	public String zan_user_name;
    	public long comment_time;
    }
	public class comment{
		public String comment_user_id;
		public String comment_user_name;
		public String comment_reply_id;
		public String comment_reply_name;
		public String comment_content;
		public String comment_time;
	}
	
	/**
	 * simpleMode caps the shown names at four; clearing the text on the empty path means no
	 * earlier text stays in the view.
	 */
	public void setLikeUsers(final Context context, TextView textView, boolean simpleMode) {
        if (zan_list == null || zan_list.size() <= 0 || zan_list.isEmpty()) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
            // names render but do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setLongClickable(false);
            textView.setText(addClickablePart(context,simpleMode), TextView.BufferType.SPANNABLE);
        }
        
    }

	/**
	 * Example with likers A, B, C: builder holds "A、B、C、", trimming at the last separator gives
	 * "A、B、C", and the spans cover 0-1, 2-3 and 4-5. Names are split back on "、", so split
	 * position i matches zan_list entry i only when no name contains that separator.
	 */
	private SpannableStringBuilder addClickablePart(final Context context, boolean simpleMode) {
        StringBuilder builder = new StringBuilder();
        int count = zan_list.size();
        //简单模式显示，最多显示4个赞
        if (simpleMode && count > 4) {
            count = 4;
        }
        
        for (int i = 0; i < count; i++) {
            builder.append(zan_list.get(i).zan_user_name + "、");
        }
        // lastIndexOf finds the separator added after the final name; count is at least one here
        // because setLikeUsers only calls this for a non-empty list.
        String tweetUserNames = builder.substring(0,builder.lastIndexOf("、")).toString();

        SpannableString spanStr = new SpannableString("");

        SpannableStringBuilder spb = new SpannableStringBuilder(spanStr);
        spb.append(tweetUserNames);
        String[] strings = tweetUserNames.split("、");
        if (strings.length>0) {
        	int searchFrom = 0;
        	for (int i = 0; i < strings.length; i++) {
        		final String item = strings[i];
        		final int index = i;
        		// spanStr is empty, so its length adds 0. indexOf searches from the end of the
        		// previous name, so a repeated name marks its own copy.
        		final int start = tweetUserNames.indexOf(item, searchFrom) + spanStr.length();
				final int end = start + item.length();
				searchFrom = end;
				
	            ClickableSpan clickableSpan = new ClickableSpan() {
	                @Override
	                public void onClick(View widget) {
	                    Bundle bundle = new Bundle();
	                    // index is the name's position in the split text and picks the liker;
	                    // zan_user_id must be numeric text, or parseInt throws on tap.
	                    bundle.putInt("employees_id", Integer.parseInt(zan_list.get(index).zan_user_id));
	                    SimpleBackActivity.postShowWith(context, SimpleBackPage.CONTACTDET, bundle);
	                }
	
	                @Override
	                public void updateDrawState(TextPaint ds) {
	                    super.updateDrawState(ds);
	                    // Colors each name with the link color and drops the default link
	                    // underline.
	                    ds.setColor(context.getResources().getColor(R.color.link_color));
	                    ds.setUnderlineText(false);
	                }
	            };
	            spb.setSpan(clickableSpan, start, end, 0);
			}
		}
        
        return spb;
    }
}
