/*
 * Lists products for allotment, each with a price summary, a checkbox and a button that opens a
 * price dialog through DialogHelp and DialogAllotAdp. Every item the user toggles or re-prices
 * goes into the static mapchoose, keyed by ware_id. Because mapchoose is shared by all instances
 * and outlives any one adapter, earlier choices stay, and are reapplied when rows bind, until
 * clear() is called. getInfo turns the map's contents into a JSON array.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.controler.DialogHelp;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityAllotAdp extends BaseListAdapter<WareModel>{
	/**
	 * Holds only items the user touched through the checkbox or the price dialog, one per ware_id,
	 * with the latest model winning.
	 */
	private static Map<Integer, WareModel> mapchoose=new HashMap<Integer, WareModel>();
	private int customer_id;

	public CommodityAllotAdp(Context context, List<WareModel> listData,int customer_id) {
		super(context, listData);
		this.customer_id = customer_id;
	}

	@Override
	public View bindView(final int position, View view, ViewGroup parent) {
		if (null == view){
			view = mInflater.inflate(R.layout.item_commodity_allot, null);
		}
		// 商品名称
		TextView tvName = ViewHolder.get(view, R.id.tv_item_commodity_name);
		// 商品单位
		TextView tvEtalon = ViewHolder.get(view, R.id.tv_item_commodity_etalon);
		// 商品 规格 价格
		final TextView tvPrice = ViewHolder.get(view, R.id.tv_item_commodity_price);
		// 修改价格
		Button btnUpdate = ViewHolder.get(view, R.id.btn_item_commodity_update);
		// 商品勾选框
		CheckBox cbChoose = ViewHolder.get(view, R.id.cb_item_commodity_choose);
		final WareModel wareModel = list.get(position);
		tvName.setText(wareModel.name);
		tvEtalon.setText("规格："+wareModel.pack_name);
		// Stored choices override the row's own price_list, so edited prices survive rebinding and
		// a freshly loaded list.
		if (mapchoose!=null){//有没有选择的内容数据
			if (mapchoose.containsKey(wareModel.ware_id)){
				WareModel choosemodel = mapchoose.get(wareModel.ware_id);
				wareModel.price_list=choosemodel.price_list;
			}
		}
		// Status 0 means unchecked. Any other value shows the box as checked.
		if (wareModel.status==0){
			cbChoose.setChecked(false);
		}else{
			cbChoose.setChecked(true);
		}
		final List<WareModelListModel> modelsLists = wareModel.price_list;
		String result="";
		// Label example: price "5" with spec "box" gives "5/元box;", and entries are concatenated
		// in list order.
		for (int i = 0; i < modelsLists.size(); i++) {
			result=result+modelsLists.get(i).price+"/"+"元"+modelsLists.get(i).spec_name+";";
		}
		tvPrice.setText(result);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapchoose!=null){
					if (mapchoose.containsKey(wareModel.ware_id)){
						WareModel choosemodel = mapchoose.get(wareModel.ware_id);
						wareModel.price_list=choosemodel.price_list;
					}
				}
				new DialogHelp(mContext,new DialogAllotAdp(mContext,wareModel.price_list),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Runs when the dialog is confirmed. It rebuilds the label from
								// the entries captured at bind time as price/spec pairs and
								// records the item so getInfo reports it.
								String result="";
								for (int j = 0; j < modelsLists.size(); j++) {
									result=result+modelsLists.get(j).price+"/"+modelsLists.get(j).spec_name+";";
								}
								tvPrice.setText(result);
								mapchoose.put(wareModel.ware_id,wareModel);
							}
						});
			}
		});
		cbChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 1 becomes 0 and any other value becomes 1. The item is stored either way,
				// so unchecked items are still sent, with status 0.
				if (wareModel.status==1){
					wareModel.status=0;
					mapchoose.put(wareModel.ware_id,wareModel);
				}else{
					wareModel.status=1;
					mapchoose.put(wareModel.ware_id,wareModel);
				}
			}
		});
		return view;
	}

	public static void clear(){
		if (null != mapchoose) {
			mapchoose.clear();
		}
	}

	/**
	 * Emits one object per price entry of each stored item, carrying the item's status. An empty
	 * map gives "[]".
	 */
	public static String getInfo() {
		//取出所有选择的商品
		List<WareModel> wareModelList = new ArrayList<>();
		for (Map.Entry<Integer, WareModel> entry : mapchoose.entrySet()) {
			WareModel wareModel = entry.getValue();
			wareModelList.add(wareModel);
		}
		//注意HashMap是无序的
		JSONArray jsonarray=new JSONArray();
        for (int i = 0; i < wareModelList.size(); i++) {
        	for (int j = 0; j < wareModelList.get(i).price_list.size(); j++) {
        		WareModel miniWare = wareModelList.get(i);
        		WareModelListModel wareModel = wareModelList.get(i).price_list.get(j);
        		JSONObject dataObj=new JSONObject();
        		dataObj.put("ware_id", miniWare.ware_id);
        		dataObj.put("spec_id", wareModel.spec_id);
        		dataObj.put("price",wareModel.price);
				dataObj.put("status",miniWare.status);
        		jsonarray.add(dataObj);
			}
        }
        return jsonarray.toString();
	}
}
