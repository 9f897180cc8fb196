/*
 * Lists visit route lines in item_road_path rows, each with an optional owner nick name, the route
 * name and a customer count. The isSelect flag given at construction decides what the right-hand
 * icon does. In that mode the icon opens the route-setting page to edit the line; otherwise it
 * offers deletion after a confirmation. Deletion itself is reported through IonEventListener,
 * which the host registers with setmIonEventListener.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.RoadManagerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

public class VisitRoadPathManagerAdp extends BaseListAdapter<RoadManagerModel.LineDetailBean> {

    /**
     * Fixed at construction, this flag chooses between edit mode and delete mode for the
     * right-hand icon in every row.
     */
    private boolean isSelect = false;

    public VisitRoadPathManagerAdp(Context context, List<RoadManagerModel.LineDetailBean> list, boolean isSelect) {
        super(context, list);
        this.isSelect = isSelect;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = mInflater.inflate(R.layout.item_road_path, null);
        }
        ImageView iv = view.findViewById(R.id.iv_right);
        TextView tvNickName = view.findViewById(R.id.tv_name);
        TextView tvName = view.findViewById(R.id.tv_road_name);
        TextView tvCustomerCount = view.findViewById(R.id.tv_count);
        RoadManagerModel.LineDetailBean model = list.get(position);
        // showName is set per item, so the owner name can appear on some rows only. The else
        // branch hides the view so a reused row does not keep a name.
        if (model.showName) {
            tvNickName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.nick_name)) {
                tvNickName.setText(model.nick_name);
            } else {
                tvNickName.setText("");
            }
        } else {
            tvNickName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getName()))
            tvName.setText(model.getName());
        else
            tvName.setText("");
        // A blank count shows 共0家客户 instead of an empty number.
        if (TextUtils.isEmpty(model.getVisit_customer_count()))
            tvCustomerCount.setText("共0家客户");
        else
            tvCustomerCount.setText("共" + model.getVisit_customer_count() + "家客户");
        if (isSelect) {
            iv.setImageResource(R.drawable.icon_amend);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // model is captured during this bind, so the bundle carries the id of the line
                    // this row showed when the listener was set.
                    bundle.putString("line_id", model.getId());
                    bundle.putBoolean("isUpdate", true);
                    SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ROAD_PATH_SET, bundle);
                }
            });
        } else {
            // Without the permission the icon becomes INVISIBLE and keeps its space in the layout,
            // while its click listener is still attached.
            if (UserPermissionUtil.getInstance().hasPermission("198-04")) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogHelp.getConfirmDialog(mContext, "确定删除该路线？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mIonEventListener) {
                                // The item is read from list again at confirm time, using the
                                // position captured at bind time.
                                mIonEventListener.onRemove(position, list.get(position).getId());
                            }
                        }
                    }).show();
                }
            });
        }

        return view;
    }

    public IonEventListener mIonEventListener;

    public void setmIonEventListener(IonEventListener mIonEventListener) {
        this.mIonEventListener = mIonEventListener;
    }

    public interface IonEventListener {

        void onRemove(int position, String lineId);
    }
}
