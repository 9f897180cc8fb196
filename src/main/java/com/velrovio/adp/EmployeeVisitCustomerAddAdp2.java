/*
 * A RecyclerView adapter that lists visit customers from a list of VisitListModel, showing each
 * customer's name, address, balance and visit status in rows inflated from
 * item_visit_customer_add. Each ViewHolder looks up its child views once, and every bind fills
 * them and attaches fresh listeners. Taps and long taps on the row container are passed to the
 * OnItemClickListen. The delete button opens a confirm dialog, and the chosen position is handed
 * to IOnEventListener.onRemove. The adapter never removes items itself, so the listener must
 * update datas and notify the adapter.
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

public class EmployeeVisitCustomerAddAdp2 extends RecyclerView.Adapter<EmployeeVisitCustomerAddAdp2.ViewHolder> {
    private LayoutInflater mLiLayoutInflater;
    /**
     * The caller's list is held by reference, not copied, so changes made by the caller show up
     * after it calls a notify method.
     */
    private List<VisitListModel> datas;
    private Context mContext;
    /**
     * Can be null. The delete confirmation checks for null before calling it, so without a
     * listener a confirmed delete does nothing.
     */
    public IOnEventListener onEventListener;

    public void setOnEventListener(IOnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
    /**
     * Receives row taps and long taps. The handlers in onBindViewHolder call it without a null
     * check, so it must be set through setClickListen before the list can be touched.
     */
    private OnItemClickListen onItemClickListen;
    public void setClickListen(OnItemClickListen onItemClickListen){
        this.onItemClickListen = onItemClickListen;
    }
    public EmployeeVisitCustomerAddAdp2(Context context, List<VisitListModel> datas) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to RecyclerView.
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_visit_customer_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VisitListModel model = datas.get(position);
        holder.tvName.setText(model.getCustomer_name());
        // An empty location shows a fixed placeholder text instead of a blank line.
        if (StringUtils.isEmpty(model.getLocation())) {
            holder.tvAddress.setText("暂无地址");
        } else {
            holder.tvAddress.setText(model.getLocation());
        }

        // An empty balance shows a fixed zero amount. Any other value is parsed with
        // Float.parseFloat, which throws NumberFormatException on non-numeric text, then passed
        // through acountAmount and formatDouble.
        if (TextUtils.isEmpty(model.getBalance_money())) {
            holder.mTvMoney.setText("¥ 0.0");
        } else {
            holder.mTvMoney.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(Float.parseFloat(model.getBalance_money()))));
        }
        // The status text is cleared explicitly because holders are recycled and would otherwise
        // keep the text from the previous row.
        if (!TextUtils.isEmpty(model.getVisit_status_name())) {
            holder.tvDay.setText(model.getVisit_status_name());
        } else {
            holder.tvDay.setText("");
        }

        // The listeners are replaced on every bind, so a recycled holder reports the position
        // captured by its latest bind.
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListen.onClick(position,holder);
            }
        });

        holder.all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                System.out.println("long===1");
                onItemClickListen.onLongClick(position,holder);
                return true;
            }
        });

        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback only reports the position bound here. Deleting the entry
                // and refreshing the list are left to onEventListener.
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该客户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (onEventListener != null) {
                            onEventListener.onRemove(position);
                        }
                    }
                }).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder with it.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tv_distance;
        TextView tvDay;
        SwipeMenuLayout swipMenu;
        View rightView;
        Button mBtnDel;

        TextView mTvMoney;
        LinearLayout all;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            this.tvAddress = (TextView) itemView.findViewById(R.id.tv_customer_address);
            this.tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_visit_day);
            this.mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            this.swipMenu = (SwipeMenuLayout) itemView.findViewById(R.id.swipMenu);
            this.rightView = itemView.findViewById(R.id.rignt_view);

            this.mBtnDel = (Button) itemView.findViewById(R.id.btnDelete);
            this.all = (LinearLayout) itemView.findViewById(R.id.ll_all);

        }
    }

    public interface IOnEventListener {
        void onRemove(int pos);
    }
    public interface OnItemClickListen{
        void onClick(int pos, RecyclerView.ViewHolder holder);
        void onLongClick(int pos,RecyclerView.ViewHolder holder);
    }
}
