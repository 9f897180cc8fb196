/*
 * Backs an image-picking grid: one cell per chosen image path, followed by a trailing "add" cell
 * until the maximum is reached. Tapping an image opens a full-screen preview at that index, and
 * tapping the add cell calls the OnPicClick callback so the caller can pick more. The maximum is
 * written into the shared AppContext on construction. The chosen count is recorded there whenever
 * the add cell is drawn. Delete icons can be hidden for read-only use.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class PicChooseAdapter extends BaseAdapter{

	private List<String> list;//已经挑选的图片的集合
	private Context mContext;
	private int max;//总数
	/**
	 * Applied after the per-cell logic in getView, so it overrides the visibility set for image
	 * cells. It takes effect on the next redraw, because the setter does not notify.
	 */
	private boolean hideRemoveIv;//隐藏删除按钮

	public PicChooseAdapter(Context context, List<String> list, int max) {
		AppContext.getInstance().setMAX_SELECT_IMAGE_COUNT(max);//最大选择数量
		this.list = list;
		mContext = context;
		this.max = max;
	}
	
	/**
	 * The callback is invoked only from the add cell's click handler.
	 */
	public PicChooseAdapter(Context context, List<String> list, int max, OnPicClick onPicClick) {
		AppContext.getInstance().setMAX_SELECT_IMAGE_COUNT(max);//最大选择数量
		this.list = list;
		mContext = context;
		this.max = max;
		this.onPicClick = onPicClick;
	}
	
	/**
	 * The adapter keeps its existing list object and refills it, so the list first passed to the
	 * constructor is changed as well. A null argument is ignored.
	 */
	public void setList(List<String> list) {
		if(list != null){
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void addFirstAll(List<String> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	public void adddata(String process){
		list.add(process);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(list == null) {
			return 1;
		}
		
		// The count is the number of chosen images plus one add cell. For example, with max 6, 2
		// images give 3 cells, and 6 images give 6 with no add cell. A null list shows only the
		// add cell.
		if(list.size() == max){
			return max;
		}
		
		return (list.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Unlike getCount, this counts only the chosen images and excludes the add cell.
	 */
	public int selectSize() {
		if(list == null) {
			return 0;
		}
		return list.size();
	}
	
	public List<String> getList(){
		return list;
	}
	
	/**
	 * The https prefix is tried first. Any other path gets one replacement of the http prefix, so
	 * paths without either prefix come back unchanged.
	 */
	public List<String> getRemoveList(){	
		List<String> l = new ArrayList<String>();
		for(int i=0;i<getList().size();i++){
			if(getList().get(i).contains("https://www.img-host.example")){
				l.add(getList().get(i).replaceFirst("https://www.img-host.example", ""));
			}else{
				l.add(getList().get(i).replaceFirst("http://www.img-host.example", ""));
			}
		}
		return l;
	}
	
	public interface OnPicClick{
		void onClick(View v);
	}
	
	private OnPicClick onPicClick;

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_choose_image_show, null);
		}
		
		ImageView iv_choose = ViewHolder.get(convertView, R.id.iv_choose);
		ImageView iv_del = ViewHolder.get(convertView, R.id.iv_del);
		

		// Three square columns fill the screen width less 48dp. For example, if 48dp converts to
		// 144px on a screen 1080px wide, each cell is 312px.
		int width = (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(mContext, 48))/3;
		iv_choose.setLayoutParams(new RelativeLayout.LayoutParams(width, width));//设定高宽
		
		if(!isShowAddItem(position)){
			ImageLoader.getInstance().displayImage(list.get(position),iv_choose);//展示图片
			iv_choose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The preview receives every chosen path as an array, plus this cell's
					// position as the starting index.
					String[] imgs = StringUtils.converListToStrs(list);

					Intent intent = new Intent(mContext, ImagePreviewActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					mContext.startActivity(intent);
				}
			});
			iv_del.setVisibility(View.VISIBLE);
		}else{//“添加”那张图
			// Records the number of images chosen so far, which equals this position.
			AppContext.getInstance().setPicPickCount(position);//记录当前选中到第几个
			iv_del.setVisibility(View.GONE);
			// Click listeners are reassigned in both branches, so a recycled cell that moves
			// between image and add roles takes the right action.
			iv_choose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onPicClick != null)
						onPicClick.onClick(v);
				}
			});
			ImageLoader.getInstance().displayImage("",iv_choose,getOptions());
		}
		
		if(hideRemoveIv){
			iv_del.setVisibility(View.GONE);
		}
		iv_del.setOnClickListener(new View.OnClickListener() {
			//点击图片角图标事件
			@Override
			public void onClick(View v) {
				// The image is removed by value, so the first path equal to this cell's path is
				// the one dropped. The grid then redraws and the add cell returns if it was
				// absent.
				list.remove(list.get(position));
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	private boolean isShowAddItem(int position) {

	       int size = list == null ? 0 : list.size();  
	       
	       return position == size;
	}
	public DisplayImageOptions getOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
		.showImageOnLoading(R.drawable.icon_photos)  // resource or drawable  
		.showImageOnFail(R.drawable.icon_photos)  // resource or drawable  
		.showImageForEmptyUri(R.drawable.icon_photos)  
		.showImageOnFail(R.drawable.icon_photos)  
		.cacheInMemory(true)  
		.build(); 
		return options;
	}

	public void setHideRemoveIv(boolean hideRemoveIv) {
		this.hideRemoveIv = hideRemoveIv;
	}
}
