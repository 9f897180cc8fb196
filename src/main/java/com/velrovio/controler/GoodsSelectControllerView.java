/*
 * Renders a list of WareModel items as rows in one container, each row having a goods section
 * (small-pack and large-pack quantity, unit price and line total) and a gift section (gift
 * quantity per pack kind). onBindView copies the list and rebuilds every row, tagging each row
 * with its ware_id as a string; refresh later finds rows by that tag and fills them again from a
 * new list. fillData binds the texts and wires the plus/minus icons, number-entry dialogs, text
 * watchers and remove icons of one row. The watchers write each typed quantity back into the row's
 * WareModel price_list entries and report it through IOnEventChange; remove icons ask for
 * confirmation first. Line totals are price times quantity, recomputed by total from the shown
 * texts.
 */
package com.velrovio.controler;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.dialog.InputNumsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a List<WareModel>; mLayoutChild is set in onCreatedView and used without a null check by
 * addView and refresh, so it must be in place before either runs.
 */
public class GoodsSelectControllerView extends ViewController<List<WareModel>> {

	/**
	 * Holds one inflated row per ware; addView empties it before adding new rows.
	 */
	private LinearLayout mLayoutChild;

	/**
	 * Every call site checks this for null, so events are simply dropped while no listener is set.
	 */
	public IOnEventChange mListener;

	/**
	 * Copy of the last bound list; the list itself is copied but the WareModel objects are shared,
	 * so edits made by the row watchers show through here too.
	 */
	List<WareModel> mData = new ArrayList<>();

	private Context mContext;

	/**
	 * The context is kept for inflating rows and building dialogs; addView does nothing while it
	 * is null.
	 */
	public GoodsSelectControllerView(Context context, int index){
		super(context);
		mContext = context;
	}

	@Override
	protected int resLayoutId() {
		return R.layout.controller_goods_select;
	}

	@Override
	protected void onCreatedView(View views) {
		// Rows are added to and looked up in child_container.
		mLayoutChild = (LinearLayout) views.findViewById(R.id.child_container);
	}
	
	@Override
	protected void onBindView(List<WareModel> errands) {
		// Clearing first makes the copy match the new list exactly instead of appending to the old
		// one.
		mData.clear();
		mData.addAll(errands);
		// Rows are built from the argument itself, not from mData.
		addView(errands);
	}
	
	public void setIOnEventChange(IOnEventChange listener){
		this.mListener = listener;
	}
	
	/**
	 * Removing all children first keeps a rebind from duplicating rows; each row's tag is ware_id
	 * turned into a string, e.g. ware_id 57 gives tag "57", which refresh compares against.
	 */
	private void addView(List<WareModel> data){
		if(mContext == null){
			return;
		}
		mLayoutChild.removeAllViews();
		for(int i=0;i<data.size();i++){
			// With a null root and attachToRoot false, the row's layout params come from the
			// container when it is added, not from the item layout's root.
			View item = LayoutInflater.from(mContext).inflate(R.layout.item_goods_controller, null , false);
			item = fillData(i, data.get(i), item);
			item.setTag(data.get(i).ware_id + "");
			mLayoutChild.addView(item);
		}
	}
	
	/**
	 * Picks the model whose ware_id string equals wareNewId; if several match, the last one wins,
	 * and if none match a fresh WareModel is used, so rows are refilled only when the chosen model
	 * has a non-empty name.
	 */
	public void refresh(String wareNewId, List<WareModel> list) {
		WareModel wareModel = new WareModel();
		for(WareModel model : list){
			if((model.ware_id + "").equals(wareNewId)){
				wareModel = model;
			}
		}
		if(!TextUtils.isEmpty(wareModel.name)){
			int count = mLayoutChild.getChildCount();
			for (int i = 0; i < count; i++) {
				// String.equals against the Object tag works because addView always stores String
				// tags; every row with that tag is refilled in place, so fillData's returned view
				// is not needed here.
				if(wareNewId.equals(mLayoutChild.getChildAt(i).getTag())){
					View item = mLayoutChild.getChildAt(i);
					item = fillData(i, wareModel, item);
				}
			}
		}
	}	

	/**
	 * Fills one row from wareModel and attaches its listeners; position is captured by every
	 * listener, so callbacks report the index the row had when it was filled.
	 */
	private View fillData(final int position , final WareModel wareModel , View item){
		final LinearLayout mGoodsView = (LinearLayout) item.findViewById(R.id.goods_view);
		final LinearLayout mGiftView = (LinearLayout) item.findViewById(R.id.gift_view);
		TextView mName = (TextView) item.findViewById(R.id.tv_name);
		ImageView mRemove = (ImageView) item.findViewById(R.id.iv_remove);
		
		final TextView baseTotal = (TextView) item.findViewById(R.id.et_base_total_price);
		final TextView packTotal = (TextView) item.findViewById(R.id.et_pack_total_price);
		
		//小包装
		ImageView mIvJian = (ImageView) item.findViewById(R.id.iv_base_jian);
		ImageView mIvJia = (ImageView) item.findViewById(R.id.iv_base_jia);
		final TextView mEtNum = (TextView) item.findViewById(R.id.et_base_num);
		final TextView mEtNumUnit = (TextView) item.findViewById(R.id.tv_base_num_unit);
		final TextView mEtPrice = (TextView) item.findViewById(R.id.et_base_price);
		final TextView mEtUnitPrice = (TextView) item.findViewById(R.id.tv_base_unit);
		
		//大包
		LinearLayout mLayoutPack = (LinearLayout) item.findViewById(R.id.layout_pack);
		ImageView mIvJian2 = (ImageView) item.findViewById(R.id.iv_pack_jian);
		ImageView mIvJia2 = (ImageView) item.findViewById(R.id.iv_pack_jia);
		final TextView mEtNum2 = (TextView) item.findViewById(R.id.et_pack_num);
		final TextView mEtNumUnit2 = (TextView) item.findViewById(R.id.tv_pack_num_unit);
		final TextView mEtPrice2 = (TextView) item.findViewById(R.id.et_pack_price);
		final TextView mEtUnitPrice2 = (TextView) item.findViewById(R.id.tv_pack_unit);
		
		//赠品
		TextView mName2 = (TextView) item.findViewById(R.id.tv_gift_name);
		ImageView mRemove2 = (ImageView) item.findViewById(R.id.iv_gift_remove);
		LinearLayout mLayoutPack2 = (LinearLayout) item.findViewById(R.id.layout_gift_pack);
		ImageView mIvJian3 = (ImageView) item.findViewById(R.id.iv_gift_pack_jian);//大包装
		final TextView mEtNum3 = (TextView) item.findViewById(R.id.et_gift_pack_num);
		ImageView mIvJia3 = (ImageView) item.findViewById(R.id.iv_gift_pack_jia);
		TextView mEtNumUnit3 = (TextView) item.findViewById(R.id.tv_gift_pack_num_unit);
		ImageView mIvJian4 = (ImageView) item.findViewById(R.id.iv_gift_base_jian);//小包装
		final TextView mEtNum4 = (TextView) item.findViewById(R.id.et_gift_base_num);
		ImageView mIvJia4 = (ImageView) item.findViewById(R.id.iv_gift_base_jia);
		TextView mEtNumUnit4 = (TextView) item.findViewById(R.id.tv_gift_base_num_unit);
		
		// The title joins name and pack_name with two spaces, e.g. "Tea" and "Box" give "Tea
		// Box"; with no name it starts with the two spaces.
		String name = "";
		if(!TextUtils.isEmpty(wareModel.name)){
			name = wareModel.name;
		}
		if(!TextUtils.isEmpty(wareModel.pack_name)){
			name = name + "  " +  wareModel.pack_name;
		}
		mName.setText(name);
		mName2.setText(name);
		// With a null price_list both sections keep the visibility they had in the inflated
		// layout.
		if(wareModel.price_list != null){
			//商品或者赠品界面显示与否的标记
			float bag = 0;
			float gift = 0;
			for(int i=0;i<wareModel.price_list.size();i++){
				String price = wareModel.price_list.get(i).price;
				// An empty price is treated as "0" so the parses below don't fail on it.
				if(TextUtils.isEmpty(price)){
					price = "0";
				}
				if(!TextUtils.isEmpty(wareModel.price_list.get(i).num)){
					float num = Float.valueOf(wareModel.price_list.get(i).num);//订货数量
					bag = bag + num;
				}
				if(!TextUtils.isEmpty(wareModel.price_list.get(i).gift_num)){
					float giftNum = Float.valueOf(wareModel.price_list.get(i).gift_num);//赠品数量
					gift = gift + giftNum;
				}
				// Entries with is_large_pack 1 fill the large-pack widgets and show both pack
				// layouts; any other value fills the small-pack widgets. If several entries share
				// a kind, the last one's values stay on screen.
				if(wareModel.price_list.get(i).is_large_pack == 1){
					mEtPrice2.setText(StringUtils.getReplacPointWithZeroValue("" + StringUtils.acountAmount((Float.parseFloat(price)))));
					mEtNumUnit2.setText(wareModel.price_list.get(i).spec_name);
					mEtNumUnit3.setText(wareModel.price_list.get(i).spec_name);
					mEtUnitPrice2.setText("元/" + wareModel.price_list.get(i).spec_name);
					mLayoutPack.setVisibility(View.VISIBLE);
					mLayoutPack2.setVisibility(View.VISIBLE);
					
					mEtNum2.setText(wareModel.price_list.get(i).num);
					mEtNum3.setText(wareModel.price_list.get(i).gift_num);
					// Line total is quantity times raw price with an empty quantity as 0, e.g. num
					// "3" and price "2.5" give 7.5 before formatting, while the unit price shown
					// goes through acountAmount first.
					packTotal.setText(StringUtils.getReplacPointWithZeroValue("" + Float.valueOf(TextUtils.isEmpty(wareModel.price_list.get(i).num) ? "0" : wareModel.price_list.get(i).num) * Float.valueOf(price)));
				}else{
					mEtPrice.setText(StringUtils.getReplacPointWithZeroValue("" + StringUtils.acountAmount((Float.parseFloat(price)))));
					mEtNumUnit.setText(wareModel.price_list.get(i).spec_name);
					mEtNumUnit4.setText(wareModel.price_list.get(i).spec_name);
					mEtUnitPrice.setText("元/" + wareModel.price_list.get(i).spec_name);
					
					mEtNum.setText(wareModel.price_list.get(i).num);
					mEtNum4.setText(wareModel.price_list.get(i).gift_num);
					baseTotal.setText(StringUtils.getReplacPointWithZeroValue("" + Float.valueOf(TextUtils.isEmpty(wareModel.price_list.get(i).num) ? "0" : wareModel.price_list.get(i).num) * Float.valueOf(price)));
				}
			}
			// Each section shows only when its summed quantity is above zero, e.g. nums summing to
			// 0 hide the goods section even when a price is set.
			mGiftView.setVisibility(gift > 0 ? View.VISIBLE : View.GONE);
			mGoodsView.setVisibility(bag > 0 ? View.VISIBLE : View.GONE);
		}

		// Removal is reported only after the user confirms; false marks the goods section as the
		// source.
		mRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialogHelp.getConfirmDialog(mContext, "确定删除商品吗？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mListener != null)
							mListener.onRemove(position, false);
					}
				}).show();
			}
		});
		
		// Same confirmation, but reports true so the listener knows the gift section's remove icon
		// was used.
		mRemove2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialogHelp.getConfirmDialog(mContext, "确定删除商品吗？", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mListener != null)
							mListener.onRemove(position, true);
					}
				}).show();
			}
		});
		
		// Empty text counts as 0, one is subtracted, the result is clamped at 0 and floored, e.g.
		// "2.5" becomes 1.5 and then 1.0 before formatting. Setting the text also fires the
		// watcher on mEtNum, which updates the model and the total.
		mIvJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num - 1;
				if(num < 0){
					num = 0;
				}
				mEtNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
				total(baseTotal, mEtPrice, mEtNum);
			}
		});
		
		// No upper bound; "2.5" becomes 3.5 and floors to 3.0.
		mIvJia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num + 1;
				mEtNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
				total(baseTotal, mEtPrice, mEtNum);
			}
		});
		
		// Large-pack counterpart of the small-pack minus icon, totaling into packTotal.
		mIvJian2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum2.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num - 1;
				if(num < 0){
					num = 0;
				}
				mEtNum2.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
				total(packTotal, mEtPrice2, mEtNum2);
			}
		});
		
		mIvJia2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum2.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num + 1;
				mEtNum2.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
				total(packTotal, mEtPrice2, mEtNum2);
			}
		});
		
		// Gift counters only change the text; no total is kept for gifts.
		mIvJian3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum3.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num - 1;
				if(num < 0){
					num = 0;
				}
				mEtNum3.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
			}
		});
		
		mIvJia3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum3.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num + 1;
				mEtNum3.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
			}
		});
		
		mIvJian4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = mEtNum4.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num - 1;
				if(num < 0){
					num = 0;
				}
				mEtNum4.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
			}
		});
		
		mIvJia4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s = mEtNum4.getText().toString();
				if(TextUtils.isEmpty(s)) s = "0";
				float num = Float.parseFloat(s);
				num = num + 1;
				mEtNum4.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(num))));
			}
		});
		
		// Every change to the small-pack quantity, typed or set by code, goes through this
		// watcher.
		mEtNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				System.out.println("----------------------");
				System.out.println(editable.toString());
				// Empty text is stored as "0" so the model never holds an empty quantity from this
				// field.
				String num = editable.toString();
				if(TextUtils.isEmpty(num)) num = "0";
				if (wareModel != null && wareModel.price_list != null) {
					for(int i=0;i<wareModel.price_list.size();i++){
						// Only entries that are not large packs take the new quantity, mirroring
						// how fillData routed them.
						if(wareModel.price_list.get(i).is_large_pack != 1){
							wareModel.price_list.get(i).num = num;
						}
					}
				}
				// The listener is told after the model is updated, so it receives the new
				// quantity.
				if(mListener != null){
					mListener.onListener(position , wareModel);
				}
				// total parses mEtNum's text directly; text that is not a number throws here.
				total(baseTotal, mEtPrice, mEtNum);
			}
		});
		
		// Large-pack quantity watcher: writes num into entries with is_large_pack 1, reports, then
		// recomputes packTotal.
		mEtNum2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String num = editable.toString();
				if(TextUtils.isEmpty(num)) num = "0";
				if (wareModel != null && wareModel.price_list != null) {
					for(int i=0;i<wareModel.price_list.size();i++){
						if(wareModel.price_list.get(i).is_large_pack == 1){
							wareModel.price_list.get(i).num = num;
						}
					}
				}
				if(mListener != null){
					mListener.onListener(position , wareModel);
				}
				total(packTotal, mEtPrice2, mEtNum2);
			}
		});
		
		// Small-pack gift watcher: writes gift_num into the non-large-pack entries and reports,
		// with no total.
		mEtNum4.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String giftNum = editable.toString();
				if(TextUtils.isEmpty(giftNum)) giftNum = "0";
				if (wareModel != null && wareModel.price_list != null) {
					for(int i=0;i<wareModel.price_list.size();i++){
						if(wareModel.price_list.get(i).is_large_pack != 1){
							wareModel.price_list.get(i).gift_num = giftNum;
						}
					}
				}
				if(mListener != null){
					mListener.onListener(position , wareModel);
				}
			}
		});
		
		// Large-pack gift watcher: writes gift_num into the is_large_pack 1 entries and reports.
		mEtNum3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String giftNum = editable.toString();
				if(TextUtils.isEmpty(giftNum)) giftNum = "0";
				if (wareModel != null && wareModel.price_list != null) {
					for(int i=0;i<wareModel.price_list.size();i++){
						if(wareModel.price_list.get(i).is_large_pack == 1){
							wareModel.price_list.get(i).gift_num = giftNum;
						}
					}
				}
				if(mListener != null){
					mListener.onListener(position , wareModel);
				}
			}
		});

		// Tapping a quantity opens InputNumsDialog preset with the current text; an empty result
		// is written as "0", and setText also triggers the field's watcher.
		mEtNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputNumsDialog mDialog=new InputNumsDialog(mContext,false,mEtNum.getText().toString());
                mDialog.show();
                mDialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isEdite, String content) {
                        mEtNum.setText(TextUtils.isEmpty(content)?"0":content);
                        total(baseTotal, mEtPrice, mEtNum);
                    }
                });
            }
        });

        mEtNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputNumsDialog mDialog=new InputNumsDialog(mContext,false,mEtNum2.getText().toString());
                mDialog.show();
                mDialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isEdite, String content) {
                        mEtNum2.setText(TextUtils.isEmpty(content)?"0":content);
                        total(packTotal, mEtPrice2, mEtNum2);
                    }
                });
            }
        });

        // Gift quantity dialogs set only the text; their watchers update the model.
        mEtNum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputNumsDialog mDialog=new InputNumsDialog(mContext,false,mEtNum3.getText().toString());
                mDialog.show();
                mDialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isEdite, String content) {
                        mEtNum3.setText(TextUtils.isEmpty(content)?"0":content);
                    }
                });
            }
        });

        mEtNum4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputNumsDialog mDialog=new InputNumsDialog(mContext,false,mEtNum4.getText().toString());
                mDialog.show();
                mDialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isEdite, String content) {
                        mEtNum4.setText(TextUtils.isEmpty(content)?"0":content);
                    }
                });
            }
        });
		
		return item;
	}
	
	

	/**
	 * Both texts must hold numbers Float.parseFloat accepts, or it throws; e.g. price "2.5" and
	 * quantity "4" give 10.0, formatted by getReplacPointWithZeroValue.
	 */
	public void total(TextView totalTextView, TextView priceTextView , TextView numTextView){
		float price = Float.parseFloat(priceTextView.getText().toString());
		float num = Float.parseFloat(numTextView.getText().toString());
		float totalValue = price * num;
		float total = totalValue;
		totalTextView.setText(StringUtils.getReplacPointWithZeroValue(total + ""));
	}
	
	/**
	 * onRemove carries the row position and whether the gift section's icon was used; onListener
	 * carries the position and the model just updated by a quantity edit.
	 */
	public interface IOnEventChange{
		
		void onRemove(int position, boolean isGift);
		
		void onListener(int position , WareModel wareModel);
		
	}
	
	
}
