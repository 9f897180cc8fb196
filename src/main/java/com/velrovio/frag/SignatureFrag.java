/*
 * Shows an order for confirmation, records a handwritten signature and submits the order.
 * initIntentData reads the order fields and goods list from the launching bundle, fills the
 * summary views and totals the large and small pack counts. Tapping confirm either saves the drawn
 * signature as a JPEG and uploads it, keeping the result in pic, or skips straight to random.
 * random shows a confirm dialog, fetches a code and calls saveOrder, which builds one JSON line
 * per sold, gift or exchange quantity and posts it. On success it pushes a message, then either
 * updates the sign record or opens the order manager page, posts a refresh event and finishes;
 * canSubmit and onclickTime control repeated submissions.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.OrderTheDetAdp3;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.SaveViewUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.LinePathView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * All order data comes from the bundle stored under SimpleBackActivity.DATA_KEY in the hosting
 * activity's intent.
 */
public class SignatureFrag extends TitleBarFragment {
	@BindView(id = R.id.lv_order_det)
	private ListView lvSignsture;

	@BindView(id = R.id.tv_order_det_remark)
	private TextView tvRemark;
	@BindView(id = R.id.tv_order_det_youhui)
	private TextView tvYouHui;
	@BindView(id = R.id.tv_order_det_order_no)
	private TextView tvOrderNO;

	@BindView(id = R.id.tv_order_det_warehouse)
	private TextView tvWareHouse;
	@BindView(id = R.id.tv_order_det_shiji)
	private TextView tvShiJi;
	@BindView(id = R.id.tv_order_det_liucheng)
	private TextView tvLiuCheng;
	@BindView(id = R.id.tv_order_det_company_name)
	private TextView tvCompanyName;
	@BindView(id = R.id.tv_order_det_clearingform)
	private TextView tvClearingForm;
	@BindView(id = R.id.tv_signatrue_customer_name)
	private TextView tvCustomerName;
	@BindView(id = R.id.tv_order_title_summary)
	private TextView tvDetNum;
	@BindView(id = R.id.tv_order_price_sale)
	private TextView tvPricesum;
	@BindView(id = R.id.sv_order_det)
	private LinePathView sView;
	@BindView(id = R.id.iv_order_det_state, click = false)
	private ImageView ivState;
	@BindView(id = R.id.scrollview_signature)
	private ScrollView svSignature;
	@BindView(id = R.id.dtv_order_det_no)
	private TextView btnNo;
	@BindView(id = R.id.iv_order_det_no, click = false)
	private ImageView ivDetNo;
	@BindView(id = R.id.iv_order_det_pic, click = false)
	private ImageView ivPic;
	@BindView(id = R.id.iv_order_det_ok, click = false)
	private ImageView ivDetOk;
	@BindView(id = R.id.ll_order_det_number)
	private LinearLayout llNumber;
	@BindView(id = R.id.ll_function)
	private LinearLayout llFunction;
	/**
	 * Both confirm-area layouts set click = true, so their taps reach widgetClick.
	 */
	@BindView(id = R.id.ll_order_det_no, click = true)
	private LinearLayout llDetNo;
	@BindView(id = R.id.ll_order_det_ok, click = true)
	private LinearLayout llDetOk;
	@BindView(id = R.id.dtv_order_det_ok, click = false)
	private TextView btnOk;
	private int order_id;
	private String customerName;
	private String wareHouseName;
	/**
	 * Holds the upload response for the signature image. It stays empty when the order is
	 * confirmed without drawing, and is passed as is to saveOrder2.
	 */
	private String pic = "";
	private String balance_money = "";
	private String discount_money = "";
	private String remark = "";
	/**
	 * Each WareModel carries a price_list whose entries hold num, gift_num and change_num as
	 * strings; both the summary counts and the submitted JSON are built from these.
	 */
	private List<WareModel> listGoods;
	private OrderTheDetAdp3 adapter;
	private String priceSum;
	private int clearingform;
	private int customer_id;
	/**
	 * A nonzero value makes a successful save update the sign record instead of opening the order
	 * manager page.
	 */
	private int sign_id;
	/**
	 * Filled from the save response and used by the push and follow-up navigation.
	 */
	private int order_ids;
	private int delivery_id;

	private String clearinformName;
	private int warehouse_id;
	/**
	 * Set by any ACTION_MOVE on the signature view and cleared by the re-sign button; it decides
	 * whether confirm uploads an image.
	 */
	private boolean hasSign = false;
	private int type;
	private boolean canSubmit = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_order_signature, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "确认订单";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		ivState.setVisibility(View.GONE);
		llFunction.setVisibility(View.VISIBLE);
		llNumber.setVisibility(View.GONE);
		ivPic.setVisibility(View.GONE);
		ivDetNo.setVisibility(View.GONE);
		ivDetOk.setVisibility(View.GONE);
		tvLiuCheng.setText("");
		btnNo.setText("确认订单");
		btnNo.setTextColor(actContext.getResources().getColor(R.color.font_orange));
		btnOk.setText("重新签名");
		btnOk.setTextColor(actContext.getResources().getColor(R.color.bg_blue));

		// A missing int key reads as 0 and a missing string key as null, per Bundle's getters.
		order_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("order_id");
		sign_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
		customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customer_id");
		customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customer_name");
		priceSum = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("pricesum");
		warehouse_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("warehouse_id");
		wareHouseName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("warehouse_name");
		balance_money = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("balance_money");
		discount_money = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("discount_money");
		remark = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("remark");
		clearingform = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("clearingform");
		clearinformName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("clearinformName");
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
		listGoods = (List<WareModel>) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getSerializable("listgoods");
		// Collections.reverse reorders the list in place, so the adapter and the submitted JSON
		// both see the reversed order unless type is 3.
		if (type != 3) {
			Collections.reverse(listGoods);
		}

		if (StringUtils.isEmpty(clearinformName)) {
			tvClearingForm.setText("未选择");
		} else {
			tvClearingForm.setText(clearinformName);
		}
		tvCompanyName.setVisibility(View.VISIBLE);
		tvCompanyName.setText(UserCache.getInstance(actContext).getCompanyName());
		tvCustomerName.setText(customerName);
		// priceSum, and balance_money further down, must hold parseable numbers, because
		// Float.parseFloat throws on null or non-numeric text.
		tvPricesum.setText("￥" + StringUtils.formatDouble(Float.parseFloat(priceSum)));
		float packCountBig = 0;
		float packCountSmall = 0;
		// Adds num, gift_num and change_num of every price entry to the large-pack total when
		// is_large_pack is 1, otherwise to the small-pack total. Example: a large entry with num
		// "2" and gift "1" plus a small entry with num "3.5" gives 3 large and 3.5 small.
		for (WareModel wareModel : listGoods) {

			for (WareModelListModel model : wareModel.price_list) {
				if (1 == model.is_large_pack) {
					if (!TextUtils.isEmpty(model.num)) {
						packCountBig = packCountBig + Float.valueOf(model.num);
					}
					if (!TextUtils.isEmpty(model.gift_num)) {
						packCountBig = packCountBig + Float.valueOf(model.gift_num);

					}
					if (!TextUtils.isEmpty(model.change_num)) {
						packCountBig = packCountBig + Float.valueOf(model.change_num);

					}
				} else {
					if (!TextUtils.isEmpty(model.num)) {
						packCountSmall = packCountSmall + Float.valueOf(model.num);

					}
					if (!TextUtils.isEmpty(model.gift_num)) {
						packCountSmall = packCountSmall + Float.valueOf(model.gift_num);

					}
					if (!TextUtils.isEmpty(model.change_num)) {
						packCountSmall = packCountSmall + Float.valueOf(model.change_num);

					}
				}

			}
		}
		String detBig = "";
		// Whole totals print without a decimal part: 3.0 shows as "3", while 3.5 stays "3.5".
		if (packCountBig == (int) packCountBig) {
			detBig = detBig + (int) packCountBig;
		} else {
			detBig = detBig + packCountBig;
		}
		String detSmall = "";
		if (packCountSmall == (int) packCountSmall) {
			detSmall = detSmall + (int) packCountSmall;
		} else {
			detSmall = detSmall + packCountSmall;
		}
		// The list size counts kinds of goods, not units; the numbers are wrapped in font tags so
		// Html.fromHtml colours them.
		String sumNum = "（共<font color='#ffae46'>" + listGoods.size() + "</font>种，<font color='#ffae46'>" + detBig + "</font>大<font color='#ffae46'>"
				+ detSmall + "</font>小）";
		tvDetNum.setText(Html.fromHtml(sumNum));
		if (StringUtils.isEmpty(wareHouseName)) {
			tvWareHouse.setText("未选择");
		} else {
			tvWareHouse.setText(wareHouseName);
		}
		if (StringUtils.isEmpty(discount_money)) {
			tvYouHui.setText("￥0.0");
		} else {
			tvYouHui.setText("￥" + StringUtils.formatDouble(Float.parseFloat(discount_money)));
		}
		tvShiJi.setText("￥" + StringUtils.formatDouble(Float.parseFloat(balance_money)));
		if (StringUtils.isEmpty(remark)) {
			tvRemark.setText("无");
		} else {
			tvRemark.setText(remark);
		}
		adapter = new OrderTheDetAdp3(actContext, listGoods);
		lvSignsture.setAdapter(adapter);
		// The listener stops the enclosing ScrollView from taking over finger strokes on the
		// signature pad. Returning false lets LinePathView still handle the touch itself.
		sView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				svSignature.requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					hasSign = true;
				}
				return false;
			}
		});
	}

	/**
	 * Time of the last dialog confirmation that was acted on, compared against a 2000 ms window in
	 * random.
	 */
	private long onclickTime;

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

			case R.id.ll_order_det_no:// 确认订单
				// With a drawn signature the image is saved and uploaded first; random is reached
				// from the upload callback only if the upload succeeds.
				if (canSubmit) {
					if (hasSign) {
						// The file name comes from the current time in milliseconds, so each save
						// writes a new file under kxb/imageCache.
						File f = FileUtils.getSaveFile("kxb/imageCache", System.currentTimeMillis() + ".jpg");
						if (SaveViewUtil.saveScreen(sView, f)) {
							upload(f.getAbsolutePath());
						} else {
							ViewInject.toast("操作失败");
						}
					} else {
						random();
					}

				}
				break;
			case R.id.ll_order_det_ok:// 重新签名
				// Clearing the pad and the flag means the next confirm submits without an image
				// unless something is drawn again.
				sView.clear();
				hasSign = false;
				break;

			default:
				break;
		}
	}

	/**
	 * 上传文件
	 */
	private void upload(String path) {
		// On failure only a toast is shown and pic is left unchanged, so no order is submitted
		// from this attempt.
		FileApi.getInstance().upload(actContext, path, new NetListener<String>() {

			@Override
			public void onSuccess(String obj) {
				pic = obj;
				random();
			}

			@Override
			public void onFaild(String obj) {
				ViewInject.toast(obj);
			}
		}, true);
	}

	/**
	 * 提交订单
	 */
	private void saveOrder(String code) {
		// The confirm views stop responding to taps while the request is built and sent.
		btnNo.setClickable(false);
		llDetNo.setClickable(false);
		JSONArray array = new JSONArray();

		// Each goods item is scanned three times, producing sold lines (is_gift 0), gift lines
		// (is_gift 1, price "0") and exchange lines (is_gift 2, price "0"). A quantity that is
		// empty or exactly "0" is skipped; "0.0" is not. Example: one spec with num "2", gift_num
		// "1" and empty change_num yields two objects.
		for (int i = 0; i < listGoods.size(); i++) {
			for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
				WareModel model = listGoods.get(i);
				WareModelListModel price = listGoods.get(i).price_list.get(j);
				if (TextUtils.isEmpty(price.num) || "0".equals(price.num)) {
					continue;
				}
				JSONObject object = new JSONObject();
				object.put("ware_id", model.ware_id);
				// The production date, when present, is sent as out_time in place of out_time.
				if (!TextUtils.isEmpty(model.product_date)) {
					object.put("out_time", model.product_date);
				} else {
					object.put("out_time", model.out_time);
				}
				object.put("quantity", Float.valueOf(price.num));
				object.put("stock", 0);
				object.put("spec_id", price.spec_id);
				object.put("price", price.price);
				// An empty remark is replaced by "" on the model itself, so the change persists in
				// listGoods.
				if (TextUtils.isEmpty(price.remark)) {
					price.remark = "";
				}
				object.put("description", price.remark);
				object.put("is_gift", 0);

				array.add(object);
			}
			for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
				WareModel model = listGoods.get(i);
				WareModelListModel price = listGoods.get(i).price_list.get(j);
				if (TextUtils.isEmpty(price.gift_num) || "0".equals(price.gift_num)) {
					continue;
				}
				JSONObject object = new JSONObject();
				object.put("ware_id", model.ware_id);
				if (!TextUtils.isEmpty(model.gift_product_date)) {
					object.put("out_time", model.gift_product_date);
				} else {
					object.put("out_time", model.gift_out_time);
				}
				object.put("quantity", Float.valueOf(price.gift_num));
				object.put("stock", 0);
				object.put("spec_id", price.spec_id);
				object.put("price", "0");
				if (TextUtils.isEmpty(price.giftRemark)) {
					price.giftRemark = "";
				}
				object.put("description", price.giftRemark);
				object.put("is_gift", 1);
				array.add(object);
			}
			for (int j = 0; j < listGoods.get(i).price_list.size(); j++) {
				WareModel model = listGoods.get(i);
				WareModelListModel price = listGoods.get(i).price_list.get(j);
				if (TextUtils.isEmpty(price.change_num) || "0".equals(price.change_num)) {
					continue;
				}
				// Exchange lines carry no out_time and send ChangeRemark without the empty check
				// used for the other two kinds.
				JSONObject object = new JSONObject();
				object.put("ware_id", model.ware_id);
				object.put("quantity", Float.valueOf(price.change_num));
				object.put("stock", 0);
				object.put("spec_id", price.spec_id);
				object.put("description", price.ChangeRemark);
				object.put("price", "0");
				object.put("is_gift", 2);

				array.add(object);
			}
		}
		// The array is built before this check, so a blocked submit discards it without any
		// network call.
		if (!canSubmit) {
			return;
		}
		CustomerApi.getInstance().saveOrder2(actContext, customer_id, order_id, array.toString(), pic, sign_id, code, warehouse_id, remark,
				balance_money, discount_money, clearingform, new NetListener<String>() {

					@Override
					public void onSuccess(String obj) {
						// After a successful save canSubmit stays false until random is called
						// again.
						canSubmit = false;
						ViewInject.toast("提交成功！");

						// status keeps 1 if the response cannot be parsed. Fields are read in
						// order, so a missing delivery_id leaves status at 1 and skips pushMessage
						// while order_ids is already set.
						int status = 1;
						try {
							org.json.JSONObject json = new org.json.JSONObject(obj);
							order_ids = json.getInt("order_id");
							delivery_id = json.getInt("delivery_id");
							status = json.getInt("status");
							pushMessage(order_ids);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// With a sign record, status 3 passes delivery_id and any other status
						// passes order_ids; either way the id only goes into the refresh event.
						if (sign_id != 0) {
							if (status == 3) {
								updateSignStatus(delivery_id, status);// 发货单编号
							} else {
								updateSignStatus(order_ids, status);
							}

						} else {
							// Without a sign record, the order manager screen is closed by event
							// and reopened with the new order, delivery, customer and status.
							EventBus.getDefault().post(new EventObject(AppConfig.What.CLOSE_ORDER_MABAGER, null));
							Bundle bundle = new Bundle();
							bundle.putInt("order", order_ids);
							bundle.putInt("delivery_id", delivery_id);// 增加发货单编号
							bundle.putInt("customer_id", customer_id);
							bundle.putBoolean("show_customer", false);
							bundle.putInt("status", status);
							bundle.putBoolean("signature", true);
							bundle.putString("customer_name", customerName);
							SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORDERMANAGER, bundle);
						}

						// Both branches end by posting refresh code 111 and closing this screen.
						EventBus.getDefault().post(new RefreshEvent(111));
						actContext.finish();

					}

					@Override
					public void onFaild(String msg) {
						// A failed save also closes the screen, so the user loses the signature
						// and must restart the flow.
						canSubmit = true;
						ViewInject.toast(msg);
						actContext.finish();
					}
				}, true);

	}

	// 签收推送接口
	private void pushMessage(int order_ids) {
		// Sends push type 8 for the saved order; failures are ignored and success is only logged.
		PushApi.getInstance().pushMessage(actContext, 8, order_ids, new NetListener<String>() {

			@Override
			public void onSuccess(String obj) {
				KJLoger.debug("推送成功");
			}

			@Override
			public void onFaild(String obj) {
			}
		});
	}

	// 修改签收状态接口
	private void updateSignStatus(final int order_id, final int status) {
		// The request sends sign_id with the fixed value 2. The order_id and status arguments are
		// only copied into the RefreshEvent(2) posted on success.
		VisitsApi.getInstance().updateSignStatus(actContext, sign_id, 2, new NetListener<String>() {
			@Override
			public void onSuccess(String result) {
				RefreshEvent event = new RefreshEvent(2);
				event.setId(order_id);
				event.setStatus(status);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onFaild(String obj) {
			}
		}, false);

	}

	/**
	 * 确认后获取随机码并提交订单
	 */
	private void random() {
		// canSubmit is reset to true before every confirmation dialog, including when reached
		// after an upload.
		canSubmit = true;
		AlertDialogHelp.getConfirmDialog(actContext, "您确认提交吗？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirmations within 2000 ms of the last accepted one are ignored. Example:
				// accepted at t=10000, a tap at 11500 does nothing because 12000 is not yet below
				// 11500, and a tap at 12100 is accepted.
				if (onclickTime + 2000 < System.currentTimeMillis()) {
					onclickTime = System.currentTimeMillis();
					UtilApi.getInstance().random(actContext, new NetListener<String>() {

						@Override
						public void onSuccess(String obj) {
							String code = null;
							try {
								org.json.JSONObject json = new org.json.JSONObject(obj);
								// If the response has no readable "code", the exception is only
								// printed and saveOrder is never called.
								code = json.getString("code");
								saveOrder(code);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFaild(String obj) {
							// A failed code request leaves canSubmit true so the user can confirm
							// again.
							canSubmit = true;
						}
					});
				}
			}
		}).show();
	}

}
