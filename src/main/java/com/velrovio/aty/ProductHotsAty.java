/*
 * Hot-search screen that only sets its layout, aty_product_hots, and adds no behavior.
 */
package com.velrovio.aty;

import com.velrovio.BaseAty;
import com.velrovio.R;

/** 
 * @Description 热门搜索 
 */
public class ProductHotsAty  extends BaseAty{

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_product_hots);
	}
	
}
