/*
 * RecyclerView adapter for visit plans in which a model flagged isEmpty shows an empty-state
 * message in place of a plan row. Plan rows show the nickname, total planned visits (not visited
 * plus visited) and the unvisited count. Tapping a plan row opens the EmployeeVisitPlan page
 * through SimpleBackActivity, passing the plan's id under "plan_id". ViewHolder looks up the row
 * views once per holder, and onBindViewHolder fills them for each position.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitPlanModel;

import java.util.ArrayList;
import java.util.List;

public class VisitPlanManageRvAdp extends RecyclerView.Adapter<VisitPlanManageRvAdp.ViewHolder> {

	private final Context           context;
	private final LayoutInflater    layoutInflater;
	      /**
	       * The constructor replaces this initial list with the caller's list, so the adapter
	       * reads the caller's list directly and getItemCount follows its size.
	       */
	      List<VisitPlanModel> list =new ArrayList<>();

    public VisitPlanManageRvAdp(Context context, List<VisitPlanModel> list) {
        this.context = context;
        this.list=list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflates against the parent to get layout params but does not attach the view, because
		// the RecyclerView attaches it.
		return new ViewHolder(layoutInflater.inflate(R.layout.item_plan_manager, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {

        VisitPlanModel item = list.get(position);
        // Both branches set the visibility of both views because holders are reused across empty
        // and plan items.
        if (item.isEmpty) {
            holder.mTvEmpty.setVisibility(View.VISIBLE);
            holder.mRootView.setVisibility(View.GONE);
        } else {
            holder.mTvEmpty.setVisibility(View.GONE);
            holder.mRootView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getNick_name())) {
                holder.mTvName.setText(item.getNick_name());
            }
            if (TextUtils.isEmpty(item.getN_visit_count())) {
                item.setN_visit_count("0");
            }
            if (TextUtils.isEmpty(item.getY_visit_count())) {
                item.setY_visit_count("0");
            }
            // For example, n "2" and y "5" give 7. Blank counts were already set to "0" in the
            // model just above.
            holder.mTvPlanNum.setText((Integer.valueOf(item.getN_visit_count()) + Integer.valueOf(item.getY_visit_count())) + "");
            holder.mTvUnVisit.setText("未拜访客户 : " + item.getN_visit_count());

            // The listener is attached only for plan rows. An empty row hides the root view, so a
            // listener left from an earlier use of the holder cannot be reached.
            holder.mRootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("plan_id", item.getPlan_id());
                    SimpleBackActivity.postShowWith(context, SimpleBackPage.EmployeeVisitPlan, bundle);
                }
            });
        }
	}


	@Override
	public int getItemCount() {
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView       mTvPlanNum;
		TextView       mTvUnVisit;
		TextView       mTvName;
		LinearLayout mRootView;
		TextView     mTvEmpty;

		ViewHolder(View rootView) {

			super(rootView);

			mTvName = (TextView) rootView.findViewById(R.id.text_view);
			mTvPlanNum = (TextView) rootView.findViewById(R.id.tv_plan_num);
			mTvUnVisit = (TextView) rootView.findViewById(R.id.tv_un_visit);
			mRootView = (LinearLayout) rootView.findViewById(R.id.rootView);
			mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);

		}
	}
}
