/*
 * Static screen for adding a product: it inflates its layout, sets the bar title and back icon,
 * and closes the hosting activity on back.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

public class NewAddProductFrag extends TitleBarFragment {

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {

		return View.inflate(actContext, R.layout.frag_new_add_product, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title="新增产品";
		res.backImageId=R.drawable.top_back;
	}

	
	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

}
