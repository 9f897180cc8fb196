/*
 * RecyclerView adapter that shows one address and customer name per row. Each inflated row gets a
 * holder that looks up its two text views once, and binding only sets their text.
 */
package com.velrovio.adp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.R;
import com.velrovio.model.AddressDataModel;

import java.util.List;

public class AddressInfoAdp extends RecyclerView.Adapter<AddressInfoAdp.ViewHolder> {
  /**
   * Held by reference, and getItemCount reads its current size, so changes to this list need a
   * notify call before they appear.
   */
  private List<AddressDataModel> data;

  public AddressInfoAdp(List<AddressDataModel> data) {
    this.data = data;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_bottom, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // An empty address shows the placeholder "暂无地址" instead.
    if (!TextUtils.isEmpty(data.get(position).address)) {
      holder.mTvAddress.setText(data.get(position).address);
    } else {
      holder.mTvAddress.setText("暂无地址");
    }
    // An empty customer name sets nothing, so a recycled holder keeps the previous row's name.
    if (!TextUtils.isEmpty(data.get(position).customerName)) {
      holder.mTvName.setText(data.get(position).customerName);
    }

  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvAddress;
    private TextView mTvName;

    public ViewHolder(View view) {
      super(view);
      mTvAddress = (TextView) view.findViewById(R.id.tv_address);
      mTvName = (TextView) view.findViewById(R.id.tv_name);
    }
  }
}
