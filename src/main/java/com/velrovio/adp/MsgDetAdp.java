/*
 * Shows a list of messages and lets the user select some of them for deletion. bindView builds
 * each row by data_type. Type 9 uses the system-message layout and opens a web page on click.
 * Every other type gets an icon, a label, a header colour and HTML content, and a click opens a
 * detail page through SimpleBackActivity with a bundle keyed for that type. setDel switches
 * checkbox mode on and off. Checked rows are kept in hashMap, and each checkbox change posts a
 * MsgDelEvent with the current count. getDel then joins the chosen ids for the caller.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.MsgDetWebActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.MsgDelEvent;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;
import com.velrovio.model.MsgDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;

public class MsgDetAdp extends BaseListAdapter<MsgDetModel> {

	/**
	 * Maps a list position to that row's message_id. Entries are added and removed by position, so
	 * they refer to rows only while the list order stays the same.
	 */
	HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
	private KJBitmap kjBitmap = new KJBitmap();
	/**
	 * When true, bindView shows each row's delete checkbox and attaches its listener.
	 */
	private boolean isShow = false;

	public boolean getShow() {
		return isShow;
	}

	public String getDel() {
		// Joins the map values with commas and then drops the trailing comma. For example, values
		// 15 and 22 become "15,22," and then "15,22". Entries come out in HashMap iteration order,
		// not list order. The trim is guarded so an empty result is not cut.
		String ids = "";
		Iterator iter = hashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			ids = ids + entry.getValue() + ",";
		}
		if (!StringUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * Only switches checkbox visibility and rebinds; selections already in the map are kept.
	 */
	public void setDel(boolean isShows) {
		this.isShow = isShows;
		notifyDataSetChanged();
	}

	/**
	 * Marks every row not yet in the map and adds its id. Unlike a checkbox tap, this posts no
	 * MsgDelEvent.
	 */
	public void setDelAll() {
		for (int i = 0; i < list.size(); i++) {
			if (!hashMap.containsKey(i)) {
				MsgDetModel detModel = list.get(i);
				detModel.isDel = true;
				// message_id is a String, so Integer.valueOf throws NumberFormatException if it is
				// not numeric.
				hashMap.put(i, Integer.valueOf(detModel.message_id));
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * Empties only the map; the isDel flags on the models stay as they were.
	 */
	public void mapClear() {
		hashMap.clear();
	}

	/**
	 * Unmarks only rows present in the map, then reports a count of zero to listeners.
	 */
	public void setCancelDelAll() {
		for (int i = 0; i < list.size(); i++) {
			if (hashMap.containsKey(i)) {
				MsgDetModel detModel = list.get(i);
				detModel.isDel = false;
				hashMap.remove(i);
			}

		}
		EventBus.getDefault().post(new MsgDelEvent(0));
		notifyDataSetChanged();
	}

	public MsgDetAdp(Context context, List<MsgDetModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final MsgDetModel detModel = list.get(position);
		// The layout is picked by this row's data_type only when a new row view has to be
		// inflated.
		if (convertView == null) {
			if (detModel.data_type == 9) {
				convertView = mInflater.inflate(R.layout.item_msg_system, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_msg, null);
			}
		}
		ImageView msgImg = ViewHolder.get(convertView, R.id.msg_det_avator);
		LinearLayout msg_bgLL = ViewHolder.get(convertView, R.id.ll_msg_bg);
		TextView msg_name = ViewHolder.get(convertView, R.id.tv_msg_name);
		TextView msg_title = ViewHolder.get(convertView, R.id.tv_msg_title);
		TextView msg_content = ViewHolder.get(convertView, R.id.tv_msg_content);
		TextView msg_date = ViewHolder.get(convertView, R.id.tv_date);
		LinearLayout msg_bg = ViewHolder.get(convertView, R.id.ll_msg);
		// send_time is in seconds. The L suffix keeps the multiply in long, because a value such
		// as 1500000000 times 1000 would overflow int.
		msg_date.setText(DateUtil.getTimeDistanceByHour(detModel.send_time * 1000L));
		CheckBox msg_del = ViewHolder.get(convertView, R.id.cb_msg_det);
		if (isShow) {
			msg_del.setVisibility(View.VISIBLE);
			// The listener is attached before setChecked below, so restoring the saved state on a
			// recycled view only rewrites this row's own flag and map entry.
			msg_del.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					detModel.isDel = isChecked;
					if (isChecked) {
						// Keyed by position, so checking the same row twice overwrites its entry
						// instead of adding a second one.
						hashMap.put(position, Integer.valueOf(detModel.message_id));
					} else {
						hashMap.remove(position);
					}
					// Posts the size after the change; for example, two checked rows post
					// MsgDelEvent(2).
					EventBus.getDefault().post(new MsgDelEvent(hashMap.size()));
				}
			});
			msg_del.setChecked(detModel.isDel);
		} else {
			msg_del.setVisibility(View.GONE);
		}
		// A system row always uses the fixed system icon and puts its title in the content view.
		// The picture and the label beside it appear only when pic is not empty.
		if (detModel.data_type == 9) {//系统消息
			TextView tv_msg_system_all = ViewHolder.get(convertView, R.id.tv_msg_system_all);
			ImageView iv_msg_system_pic = ViewHolder.get(convertView, R.id.iv_msg_system_pic);
			msgImg.setImageResource(R.drawable.msg_system);
			msg_content.setText(detModel.title);
			if (StringUtils.isEmpty(detModel.pic)) {
				tv_msg_system_all.setVisibility(View.GONE);
				iv_msg_system_pic.setVisibility(View.GONE);
			} else {
				tv_msg_system_all.setVisibility(View.VISIBLE);
				iv_msg_system_pic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(detModel.pic, iv_msg_system_pic, AppContext.getInstance().getOptions());
			}
			// The row's url is passed to the web activity under "web_url".
			msg_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MsgDetWebActivity.class);
					intent.putExtra("web_url", detModel.url);
					mContext.startActivity(intent);
				}
			});
		} else {
			msg_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Each page expects its own key for the id ("id", "pID", "ID", "pId",
					// "order_id", "mOrderId"). A data_type with no case here does nothing on
					// click.
					switch (detModel.data_type) {
						case 1://日报
							bundle.putInt("id", detModel.data_id);
							bundle.putInt("type", detModel.data_type);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.LOGDET, bundle);
							break;
						case 2://任务
							bundle.putInt("pID", detModel.data_id);
							bundle.putInt("type", 1);
							// is_complete picks the task page. Value 2 also passes the sender's
							// id, and values other than 0, 1 and 2 open nothing.
							switch (detModel.is_complete) {
								case 0:
									SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WorkTaskDet, bundle);
									break;
								case 1:
									SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WorkTaskResolveDet, bundle);
									break;
								case 2:
									// send_user_id is a String; parseInt throws if it is not
									// numeric.
									bundle.putInt("userId", Integer.parseInt(detModel.send_user_id));
									SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WorkTaskResolveDet, bundle);
									break;
							}
							break;
						case 3://审批
							bundle.putInt("ID", detModel.data_id);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WorkExamDet, bundle);
							break;
						case 4://分享
							bundle.putInt("id", detModel.data_id);
							bundle.putInt("type", detModel.data_type);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.LOGDET, bundle);
							break;
						case 5://公告
							bundle.putInt("ID", detModel.data_id);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.NoticeDet, bundle);
							break;
						case 6://周报
							bundle.putInt("id", detModel.data_id);
							bundle.putInt("type", detModel.data_type);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.LOGDET, bundle);
							break;
						case 7://月报
							bundle.putInt("id", detModel.data_id);
							bundle.putInt("type", detModel.data_type);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.LOGDET, bundle);
							break;
						case 8://订单
							bundle.putInt("order_id", detModel.data_id);
							bundle.putInt("type", Integer.parseInt(detModel.message_id));
							if (detModel.status == 2) {
								bundle.putInt("position", 2);
							}
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(detModel.data_id));
							break;
						case 11:
							bundle.putInt("order_id", detModel.data_id);
							bundle.putInt("position", 0);
							bundle.putInt("type", Integer.parseInt(detModel.message_id));
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.SELLOUTDET, bundle);
							break;
						case 10:
							bundle.putInt("pId", detModel.data_id);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WORKSEEDET, bundle);
							break;
						case 13:
							Bundle bundle2 = new Bundle();
							bundle2.putInt("mOrderId", detModel.data_id);
							SimpleBackActivity.postShowWith(mContext, SimpleBackPage.REQUISITIONDET, bundle2);
							break;
					}
				}
			});

			// Every non-system row shows its title; the switch below fills in the label, icon,
			// colour and content.
			msg_title.setText(detModel.title);
			String content = "";
			// content may hold HTML tags such as br and font, which are rendered through
			// Html.fromHtml below.
			switch (detModel.data_type) {
				case 1:
					msgImg.setImageResource(R.drawable.msg_share);
					msg_name.setText("日报");
					msg_bgLL.setBackgroundColor(Color.parseColor("#EF6160"));
					content = detModel.content;
					break;
				case 2:
					msgImg.setImageResource(R.drawable.msg_task);
					msg_name.setText("任务");
					msg_bgLL.setBackgroundColor(Color.parseColor("#9993FD"));
					content = detModel.content;
					break;
				case 3:
					msgImg.setImageResource(R.drawable.msg_approval);
					msg_name.setText("审批");
					msg_bgLL.setBackgroundColor(Color.parseColor("#5BCAF8"));
					content = detModel.content;
					break;
				case 4:
					msgImg.setImageResource(R.drawable.msg_share);
					msg_name.setText("分享");
					msg_bgLL.setBackgroundColor(Color.parseColor("#EF6160"));
					content = detModel.content;
					break;
				case 5:
					msgImg.setImageResource(R.drawable.msg_notice);
					msg_name.setText("公告");
					msg_bgLL.setBackgroundColor(Color.parseColor("#63CFCF"));
					// A notice is prefixed with its type name and publisher in grey, followed by
					// two line breaks before the body.
					content = "<font color = #666666>" + detModel.type_name + "|" + detModel.publish_user_name + "</font><br><br>" + detModel.content;
					break;
				case 6:
					msgImg.setImageResource(R.drawable.msg_share);
					msg_name.setText("周报");
					msg_bgLL.setBackgroundColor(Color.parseColor("#EF6160"));
					content = detModel.content;
					break;
				case 7:
					msgImg.setImageResource(R.drawable.msg_share);
					msg_name.setText("月报");
					msg_bgLL.setBackgroundColor(Color.parseColor("#EF6160"));
					content = detModel.content;
					break;
				case 8:
					msgImg.setImageResource(R.drawable.msg_order);
					msg_name.setText("订单");
					msg_bgLL.setBackgroundColor(Color.parseColor("#3DD187"));
					// An order row builds its text from the customer, the amount and the number of
					// wares, with br starting the second line.
					content = ("客户:" + detModel.customer_name + "<br>金额:" + detModel.prices + "元 " + "品种:" + detModel.ware_num + "种");
					break;
				case 9:// 系统消息
					msgImg.setImageResource(R.drawable.msg_system);
					msg_name.setText("系统消息");
					content = detModel.title;
					break;
				case 10:
					msgImg.setImageResource(R.drawable.main_one_client);
					msg_name.setText("拜访");
					msg_bgLL.setBackgroundColor(Color.parseColor("#FE6B59"));
					content = detModel.content;
					break;
				case 11:
					msgImg.setImageResource(R.drawable.main_one_sell_out);
					msg_name.setText("退货单");
					msg_bgLL.setBackgroundColor(Color.parseColor("#EF6160"));
					content = "客户:" + detModel.customer_name + "<br>金额:" + detModel.prices + "元 " + "品种:" + detModel.ware_num + "种";
					break;
				// No content is assigned here, so content stays empty and the content view is
				// hidden below.
				case 13:
					msgImg.setImageResource(R.drawable.main_one_requisition);
					msg_name.setText("调拨单");
					msg_bgLL.setBackgroundColor(Color.parseColor("#D99975"));
					break;
			}
			// An empty content string hides the line; this also covers any data_type not listed in
			// the switch.
			if (TextUtils.isEmpty(content)) {
				msg_content.setVisibility(View.GONE);
			} else {
				msg_content.setVisibility(View.VISIBLE);
				msg_content.setText(Html.fromHtml(content));
			}
		}
		return convertView;
	}

}
