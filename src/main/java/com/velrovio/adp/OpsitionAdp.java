/*
 * Binds each JobModel in the inherited list to an item_opsition_list row that shows the job name
 * and sort value. The row's update view opens the OPSITIONADD page through SimpleBackActivity,
 * passing a Bundle that describes that job. A row is inflated only when no recycled view is passed
 * in, so each field is set again on every call.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.frag.OpsitionAddFrag;
import com.velrovio.model.JobModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OpsitionAdp extends BaseListAdapter<JobModel> {
	public OpsitionAdp(Context context, List<JobModel> entities) {
		super(context, entities);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_opsition_list, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_item_opsition_name);
		TextView account = ViewHolder.get(convertView, R.id.tv_item_opsition_account);
		TextView update = ViewHolder.get(convertView, R.id.tv_item_opsition_update);

		// job is final so the click listener below can capture it. Each bind replaces the
		// listener, so a recycled row always edits the job now at its position.
		final JobModel job = list.get(position);

		name.setText(job.job_name);
		// Appending an empty string turns the int sort into text; passing an int straight to
		// setText would treat it as a string resource id.
		account.setText(job.sort + "");
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// The Bundle carries O_UPDATE as the type plus the job's id, name and sort, so the
				// opened page gets the row job's current values.
				bundle.putInt("type", OpsitionAddFrag.O_UPDATE);
				bundle.putInt("job_id", job.id);
				bundle.putString("job_name", job.job_name);
				bundle.putInt("sort", job.sort);
				SimpleBackActivity.postShowWith(mContext, SimpleBackPage.OPSITIONADD, bundle);
			}
		});
		return convertView;
	}
}
