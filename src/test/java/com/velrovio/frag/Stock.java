package com.velrovio.frag;

import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.velrovio.aty.SimpleBackActivity;

import static com.velrovio.frag.OrderManagerFragTest.Goods;

/** Stock bills of the inventory tests, entered earlier by someone of the company through the backend. */
public abstract class Stock extends Finance {

    /** The date of the fixtures' bills: the first of this month. */
    public static final String DAY = new SimpleDateFormat("yyyy-MM-01").format(new Date());

    /** A new warehouse and a new ware (by the bottle at 5), with no stock yet. */
    public static Goods goods(String tag) throws Exception {
        Goods g = new Goods();
        String t = tag + System.nanoTime();
        g.warehouseName = "仓库" + t;
        g.wareName = "商品" + t;
        g.warehouse = newWarehouse(g.warehouseName);
        g.ware = newWare(g.wareName, "5");
        g.spec = row("ware", "id", g.ware + "").getJSONArray("spec_list").getJSONObject(0).getInt("spec_id");
        return g;
    }

    static String line(Goods g, int quantity) {
        return "[{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.spec + ",\"store_nums\":" + quantity + ",\"price\":5}]";
    }

    /** A purchase stock-in of the ware into its warehouse (pending); returns its id. */
    public static int stockIn(Goods g, int quantity) throws Exception {
        return backendPost("Api/Inventory/saveInStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "2", "orders", line(g, quantity), "bizdt", DAY).getInt("data_id");
    }

    /** A stock-out of the ware from its warehouse (pending); returns its id. */
    public static int stockOut(Goods g, int quantity) throws Exception {
        return backendPost("Api/Inventory/saveOutStorage", "token", token(), "warehouse_id", g.warehouse + "", "order_id", "0",
                "type_id", "1", "orders", line(g, quantity), "bizdt", DAY).getInt("data_id");
    }

    /** A transfer of the ware from its warehouse to another (pending); returns its id. */
    public static int transfer(Goods g, int toWarehouse, int quantity) throws Exception {
        backendPost("Api/Inventory/saveInvTransferBill", "token", token(), "from_warehouse_id", g.warehouse + "",
                "to_warehouse_id", toWarehouse + "", "order_id", "0", "bizdt", DAY, "biz_user_id", "0", "orders",
                line(g, quantity).replace("store_nums", "ware_count"), "remark", "", "balance_money", "0");
        return Integer.parseInt(row("transfer", "from_warehouse_id", g.warehouse + "").getString("id"));
    }

    /** A stock-take of the ware in its warehouse counting `counted` against `book` (pending); returns its id. */
    public static int stockTake(Goods g, int book, int counted) throws Exception {
        backendPost("Api/Inventory/saveIcBill", "token", token(), "warehouse_id", g.warehouse + "", "bizdt", DAY,
                "biz_user_id", "0", "order_id", "0", "remark", "", "orders", "[{\"ware_id\":" + g.ware + ",\"spec_id\":" + g.spec
                        + ",\"ware_count\":" + counted + ",\"before_ware_count\":" + book + ",\"diff_count\":" + (counted - book) + "}]");
        return Integer.parseInt(row("icbill", "warehouse_id", g.warehouse + "").getString("id"));
    }

    /** Approves (1) the bill through the operation path, e.g. "inStorageOperation". */
    static void approve(String operation, int id) throws Exception {
        backendPost("Api/Inventory/" + operation, "token", token(), "id", id + "", "status", "1", "type", "1");
    }

    /** The list of the status tab at the position, once it shows the text. */
    static ListView tab(SimpleBackActivity tabs, int position, String text) {
        ListView list = (ListView) ReceiptTabFragTest.page(tabs, position).findViewById(com.velrovio.R.id.mListview);
        waitUntil(text + " in tab " + position, () -> shows(list, text));
        return list;
    }
}
