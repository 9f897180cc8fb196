/*
 * A RecyclerView version of the route-customer list, with the same item_visit_customer_add rows,
 * swipe toggle and delete confirmation. Views are cached once per ViewHolder instead of being
 * looked up on every bind. Row taps and long presses go to OnItemClickListen with the bind-time
 * position and holder, and confirmed deletions go to IOnEventListener. The host registers both
 * listeners through setClickListen and setOnEventListener, and the adapter leaves all changes to
 * datas to them.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.R;
import com.velrovio.model.VisitListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.SwipeMenuLayout;

import java.util.List;

/**
 * 拜访路线设置界面的adp
 */
public class VisitRoadSetingAdp2 extends RecyclerView.Adapter<VisitRoadSetingAdp2.ViewHolder> {
    private boolean isSwip = false;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    /**
     * The list is held by reference, so changes the host makes to it appear once the host notifies
     * this adapter.
     */
    private List<VisitListModel> datas;
    private OnItemClickListen onItemClickListen;

    public VisitRoadSetingAdp2(Context context, List<VisitListModel> list, boolean isSwip) {
        super();
        datas = list;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
        this.isSwip = isSwip;
    }

    public void setClickListen(OnItemClickListen clickListen) {
        onItemClickListen = clickListen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false applies the parent's layout params without attaching the
        // view, because RecyclerView attaches it itself.
        ViewHolder viewHolder = new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_visit_customer_add, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VisitListModel model = datas.get(position);
        holder.swipMenu.setSwipeEnable(isSwip);
        // Each bind closes the swipe menu so a recycled holder does not come back already open.
        holder.swipMenu.smoothClose();
        holder.swipMenu.performLongClick();
        if (isSwip) {
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            holder.rightView.setVisibility(View.GONE);
        }
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is called without a null check, so setClickListen must be
                // called before any row is tapped or long-pressed.
                onItemClickListen.onClick(position, holder);
            }
        });
        holder.all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                System.out.println("long===1");
                onItemClickListen.onLongClick(position, holder);
                // Returning true consumes the long press so it does not also fire a normal click.
                return true;
            }
        });
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该客户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when the dialog is confirmed, not at bind time, so
                        // inserts or removals made since the bind do not change which item is
                        // reported. NO_POSITION means the holder is no longer bound to an item,
                        // and then nothing is reported.
                        int pos = holder.getAdapterPosition();
                        if (null != onEventListener && pos != RecyclerView.NO_POSITION) {
                            onEventListener.onRemove(pos);
                        }
                    }
                }).show();
            }
        });


        holder.tvName.setText(model.getCustomer_name());
        if (StringUtils.isEmpty(model.getLocation()))
            holder.tvAddress.setText("暂无地址");
        else
            holder.tvAddress.setText(model.getLocation());
        // An empty balance or status clears the text, so a recycled holder does not show the
        // previous customer's values.
        if (!TextUtils.isEmpty(model.getBalance_money()))
            holder.mTvMoney.setText("¥ " + model.getBalance_money());
        else
            holder.mTvMoney.setText("");
        if (!TextUtils.isEmpty(model.getVisit_status_name()))
            holder.tvDay.setText(model.getVisit_status_name());
        else
            holder.tvDay.setText("");
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up each child view once when the holder is created, and onBindViewHolder reuses these
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tv_distance, tvDay, mTvMoney;
        SwipeMenuLayout swipMenu;
        View rightView;
        Button mBtnDel;
        LinearLayout all;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_customer_name);
            tvAddress = itemView.findViewById(R.id.tv_customer_address);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tvDay = itemView.findViewById(R.id.tv_visit_day);
            mTvMoney = itemView.findViewById(R.id.tv_money);
            swipMenu = itemView.findViewById(R.id.swipMenu);
            rightView = itemView.findViewById(R.id.rignt_view);
            mBtnDel = itemView.findViewById(R.id.btnDelete);
            all = itemView.findViewById(R.id.ll_all);

        }
    }

    public IOnEventListener onEventListener;

    public void setOnEventListener(IOnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface IOnEventListener {

        void onRemove(int position);
    }

    public interface OnItemClickListen {
        void onClick(int pos, RecyclerView.ViewHolder viewHolder);

        void onLongClick(int pos, RecyclerView.ViewHolder viewHolder);

    }
}
