/*
 * Builds two parallel lists from the paired devices: a display line of name and address for the
 * ListView, and the bare address in addresses, so a tapped position maps straight to an address.
 * The wide-ticket checkbox starts from UserCache and is written back only when a device is picked.
 * Every exit goes through back, which sets result code 3 and finishes.
 */
package com.velrovio.aty;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Printer picker: lists the paired Bluetooth devices. The print screens open it for request code 3
 * and read its result code 3: "is_connected" ("YES" after a pick, "NO" when left without one),
 * "BTAddress" (the picked device's address) and "isLarge" (wide ticket, kept in UserCache).
 */
public class Activity_DeviceList extends BaseAty implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.cb_large)
    private CheckBox cbLarge;
    @BindView(id = R.id.lv_device)
    private ListView lvDevice;
    @BindView(id = R.id.tv_empty)
    private TextView tvEmpty;

    /**
     * Filled in the same order as the adapter's names, so index i in both refers to the same
     * device.
     */
    private List<String> addresses = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_device_list);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        tvTitle.setText("选择打印机");
        cbLarge.setChecked(UserCache.getInstance(this).getPrint());
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; the list then stays empty
        // and tvEmpty shows.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                names.add(device.getName() + "\n" + device.getAddress());
                addresses.add(device.getAddress());
            }
        }
        lvDevice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvDevice.setEmptyView(tvEmpty);
        lvDevice.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored only on a pick. Leaving by back still returns the checkbox state in isLarge but
        // does not save it.
        UserCache.getInstance(this).setPrint(cbLarge.isChecked());
        back("YES", addresses.get(position));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.titlebar_img_back) {
            back("NO", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the caller gets result code 3 with "NO" and not a
        // cancelled result.
        back("NO", null);
    }

    private void back(String isConnected, String address) {
        Intent data = new Intent();
        data.putExtra("is_connected", isConnected);
        // Null when the screen is left without a pick.
        data.putExtra("BTAddress", address);
        data.putExtra("isLarge", cbLarge.isChecked());
        setResult(3, data);
        finish();
    }
}
