/*
 * Lists SpecModel units as rows with a name field and update, submit and delete actions that call
 * UtilApi. A row starts read-only; update unlocks the field and swaps in submit, and a successful
 * saveUnit locks it again. Delete asks the server first and removes the model from the list only
 * on success, while a failed delete changes nothing and shows no message.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SpecModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class UnitAdp extends BaseListAdapter<SpecModel> {

	public UnitAdp(Context context, List<SpecModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_alarm_setting, null);
		}

		final EditText etName = ViewHolder.get(convertView, R.id.et_name);
		final TextView tvUpdate = ViewHolder.get(convertView, R.id.tv_update);
		final TextView tvDelete = ViewHolder.get(convertView, R.id.tv_delete);
		final TextView tvSub = ViewHolder.get(convertView, R.id.tv_submit);

		// Every bind resets the row to read-only, so a recycled row never stays in edit mode from
		// a previous item.
		etName.setEnabled(false);
		tvUpdate.setVisibility(View.VISIBLE);
		tvSub.setVisibility(View.GONE);

		final SpecModel model = list.get(position);

		etName.setText(model.name);

		tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilApi.getInstance().wareSpecDel(mContext, model.id, new NetListener<String>() {

					@Override
					public void onSuccess(String result) {
						ViewInject.toast("删除成功");
						// Removes the deleted model from the list.
						list.remove(model);
						notifyDataSetChanged();
					}

					@Override
					public void onFaild(String message) {

					}
				}, true);
			}
		});

		tvUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etName.setEnabled(true);
				tvUpdate.setVisibility(View.GONE);
				tvSub.setVisibility(View.VISIBLE);
			}
		});

		tvSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				// A blank name is stopped here with a toast and never reaches the server.
				if (StringUtils.isEmpty(name)) {
					ViewInject.toast("单位不能为空");
					return;
				}

				// Sends the edited name with the model's existing type and id. The model's own
				// name field is not changed here.
				UtilApi.getInstance().saveUnit(mContext, name, model.type, model.id, "", new NetListener<String>() {

					@Override
					public void onSuccess(String result) {
						ViewInject.toast("修改成功");
						tvUpdate.setVisibility(View.VISIBLE);
						tvSub.setVisibility(View.GONE);
						etName.setEnabled(false);
					}

					@Override
					public void onFaild(String message) {
						// On failure the server's message is shown and the row stays editable, so
						// the user can submit again.
						ViewInject.toast(message);
					}
				}, true);
			}
		});

		return convertView;
	}
}
