package com.velrovio.frag;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.Activity_DeviceList;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/** Data that the finance tests start from, made by someone of the company, and lookups in the stand-in's store. */
public abstract class Finance extends AppTestCase {

    public static String token() {
        return UserCache.getInstance(app()).getToken();
    }

    /** A customer made earlier; returns its id. */
    public static int newCustomer(String name) throws Exception {
        return backendPost("Api/Customer/customerAdd", "token", token(), "customer_name", name, "address", "西湖路1号")
                .getInt("data_id");
    }

    /** Whether the view, or a row of a list under it, shows the text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) return true;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A fund account made earlier; returns its id. */
    public static int newAccount(String name) throws Exception {
        backendPost("Api/Inventory/saveAccount", "token", token(), "name", name, "remark", "", "account_id", "0",
                "employee_ids", "0");
        return Integer.parseInt(row("account", "name", name).getString("id"));
    }

    /** A supplier made earlier; returns its id. */
    public static int newSupplier(String name) throws Exception {
        backendPost("Api/Inventory/saveSupplier", "token", token(), "name", name, "linkman", "赵六", "phone", "13700000000",
                "remark", "", "supplier_id", "0");
        return Integer.parseInt(row("supplier", "name", name).getString("id"));
    }

    /** A receipt someone entered earlier for the customer (unconfirmed); returns its id. */
    public static int newReceipt(int customerId, String money) throws Exception {
        return backendPost("Api/Inventory/saveReceiving", "token", token(), "customer_id", customerId + "",
                "receiving_id", "0", "account_id", newAccount("账户" + System.nanoTime()) + "", "in_money", money,
                "discount_money", "0", "balance_money", money, "account_item_id", "1", "pic", "").getInt("data_id");
    }

    /** A payment someone entered earlier to the supplier (unconfirmed); returns its id. */
    public static int newPayment(int supplierId, String money) throws Exception {
        return backendPost("Api/Inventory/savePayment", "token", token(), "supplier_id", supplierId + "",
                "payment_id", "0", "account_id", newAccount("账户" + System.nanoTime()) + "", "in_money", money,
                "account_item_id", "2", "pic", "").getInt("data_id");
    }

    /** A ware on sale by the bottle at the price, made earlier; returns its id. */
    public static int newWare(String name, String price) throws Exception {
        String unit = "瓶" + System.nanoTime();
        backendPost("Api/Util/wareSpecSave", "token", token(), "name", unit);
        String specs = "[{\"spec_id\":" + row("spec", "name", unit).getString("id") + ",\"price\":\"" + price
                + "\",\"sell_price\":\"" + price + "\",\"is_large_pack\":0,\"large_pack_num\":0}]";
        backendPost("Api/Ware/wareAdd", "token", token(), "ware_name", name, "pack_name", "330ml", "spec_list", specs,
                "ware_type_id", "0", "status", "0");
        return Integer.parseInt(row("ware", "ware_name", name).getString("id"));
    }

    /** A warehouse made earlier; returns its id. */
    public static int newWarehouse(String name) throws Exception {
        backendPost("Api/Inventory/saveWareHouse", "token", token(), "name", name, "org_id", "0", "warehouse_id", "0",
                "remark", "", "status", "0");
        return Integer.parseInt(row("warehouse", "name", name).getString("id"));
    }

    /** A sales return of two bottles of a new ware, entered earlier for the customer (pending); returns its id. */
    public static int newReturn(int customerId) throws Exception {
        int ware = newWare("退货商品" + System.nanoTime(), "3");
        String spec = row("ware", "id", ware + "").getJSONArray("spec_list").getJSONObject(0).getString("spec_id");
        return backendPost("Api/Inventory/saveSrBill", "token", token(), "customer_id", customerId + "",
                "warehouse_id", newWarehouse("仓库" + System.nanoTime()) + "", "order_id", "0", "sale_money", "6",
                "orders", "[{\"ware_id\":" + ware + ",\"spec_id\":" + spec + ",\"ware_count\":\"2\",\"ware_price\":\"3\",\"ware_money\":\"6\"}]",
                "rejection_count", "2", "remark", "", "code", "" + System.nanoTime(), "sign_id", "0", "pic", "",
                "biz_user_id", UserCache.getInstance(app()).getUserId())
                .getInt("data_id");
    }

    /** The stored record of the resource whose field holds the value, or null. */
    public static JSONObject row(String resource, String field, String value) throws Exception {
        JSONObject rows = backendData().getJSONObject("rows").optJSONObject(resource);
        if (rows == null) return null;
        for (Iterator<String> it = rows.keys(); it.hasNext(); ) {
            JSONObject r = rows.getJSONObject(it.next());
            if (value.equals(r.optString(field))) return r;
        }
        return null;
    }

    /** Waits for the stand-in to hold a record of the resource whose field holds the value. */
    public static JSONObject waitForRow(String resource, String field, String value) {
        JSONObject[] r = new JSONObject[1];
        waitUntil(resource + " " + value, () -> {
            try {
                return (r[0] = row(resource, field, value)) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return r[0];
    }

    /** The intent as the started activity gets it on a device: extras copied through a parcel, not shared. */
    public static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Taps the screen's print button and returns what the printer stand-in got. The first print of a run picks the
     * paired printer in the device list (the port then stays open, as on a device).
     */
    public static String printOut(Activity aty, int printButton) throws Exception {
        if (System.getProperty("hprt.printer.file") == null) {
            System.setProperty("hprt.printer.file", File.createTempFile("hprt", ".txt").getPath());
        }
        File out = new File(System.getProperty("hprt.printer.file"));
        long before = out.length();
        click(aty, printButton);
        Intent next = shadowOf(aty).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(Activity_DeviceList.class.getName())) {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice printer = bt.getRemoteDevice("00:11:22:33:44:55");
            shadowOf(printer).setName("HPRT MPT-II");
            shadowOf(bt).setBondedDevices(Collections.singleton(printer));
            Activity_DeviceList list = start(shadowOf(aty).getNextStartedActivity());
            tapRow(list.findViewById(R.id.lv_device), 0);
            shadowOf(aty).receiveResult(next, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        waitUntil("the printout", () -> out.length() > before);
        ShadowLooper.idleMainLooper();
        try (RandomAccessFile f = new RandomAccessFile(out, "r")) {
            byte[] b = new byte[(int) (f.length() - before)];
            f.seek(before);
            f.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    /** Clicks the row of the picker list that shows the text (pickers whose rows take the clicks themselves). */
    public static void pick(Activity picker, int listId, String text) {
        ListView lv = picker.findViewById(listId);
        waitUntil("the row " + text, () -> shows(lv, text));
        for (int i = 0; ; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (shows(row, text)) {
                if (!row.performClick()) lv.performItemClick(row, i, i);
                return;
            }
        }
    }
}
