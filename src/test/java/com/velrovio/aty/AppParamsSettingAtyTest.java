/*
 * Checks that turning on the hide-out-of-stock toggle leaves only goods with stock in the goods
 * list. Two wares sharing a unique name key are made, and only one is stocked into a new
 * warehouse. The list is searched by the key, then the settings screen is opened from its menu
 * button and the toggle set.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;

/** Goods-list settings (the goods list's settings button): hiding goods out of stock reloads the list without them. */
public class AppParamsSettingAtyTest extends AppTestCase {

    @Test
    public void hideOutOfStock() throws Exception {
        logInAsOwner();
        // The time suffix keeps the search key unique, so goods from earlier runs don't match it.
        String key = "库存筛" + System.currentTimeMillis();
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        int stocked = newWare(key + "有货", 0, unit, "3", 0, "");
        newWare(key + "无货", 0, unit, "3", 0, "");
        int house = made("Api/Inventory/saveWareHouse", "warehouse", "name", "仓" + key);
        // Stocks 5 of the first ware only; the second stays at zero, which is what the toggle
        // should hide.
        backendPost("Api/Inventory/saveInStorage", "token", UserCache.getInstance(app()).getToken(), "warehouse_id", "" + house,
                "orders", "[{\"ware_id\":" + stocked + ",\"spec_id\":" + unit + ",\"quantity\":\"5\",\"price\":\"3\"}]");
        GoodInfoActivity list = start(new Intent(app(), GoodInfoActivity.class).putExtra("FLAG", false));
        type(list, R.id.et_keyword, key);
        ListView lv = list.findViewById(R.id.lv);
        waitUntil("both goods", () -> lv.getAdapter().getCount() == 2);

        click(list, R.id.titlebar_img_menu_two);
        AppParamsSettingAty settings = start(nextStarted(list));
        ((CompoundButton) settings.findViewById(R.id.toggle_invent)).setChecked(true);
        // The keyword is typed again so the list searches anew after the setting changes; it must
        // then drop to the one stocked ware.
        type(list, R.id.et_keyword, key);
        waitUntil("the goods in stock only", () -> lv.getAdapter().getCount() == 1 && shows(lv, key + "有货"));
    }
}
