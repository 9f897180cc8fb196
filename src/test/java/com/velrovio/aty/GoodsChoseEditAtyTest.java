/*
 * Drives a sales-return pick from start to finish. It logs in as the owner, creates a customer and
 * a ware priced 3 a bottle and 30 a box, and opens the goods picker for that customer. It narrows
 * the picker to that one ware, then edits the line and checks the count and total that come back
 * to the picker.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import java.util.ArrayList;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;

/** Picking goods for a sales return: the line editor shows the unit prices, a changed price and the quantities come back to the picker. */
public class GoodsChoseEditAtyTest extends AppTestCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editPickedLine() throws Exception {
        logInAsOwner();
        String key = "退货选" + System.currentTimeMillis();
        int customer = newCustomer("客户" + key);
        newWare(key, 0, made("Api/Util/wareSpecSave", "spec", "name", "瓶"), "3", made("Api/Util/wareSpecSave", "spec", "name", "箱"), "30");
        // The picker opens with an empty good_list, so the line edited below is the only one
        // behind the later 选择(1).
        GoodInfoActivity pick = start(new Intent(app(), GoodInfoActivity.class).putExtra("FLAG", true).putExtra("customer_id", customer)
                .putExtra("From_Pager", 0).putExtra("house_id", 0).putExtra("good_list", new ArrayList<>()).putExtra("isGift", false));
        type(pick, R.id.et_keyword, key);
        ListView lv = pick.findViewById(R.id.lv);
        waitUntil("the goods", () -> lv.getAdapter().getCount() == 1);
        tapRow(lv, 0);
        GoodsChoseEditAty edit = start(nextStarted(pick));
        // The prices arrive after the editor opens, so the test waits for the bottle price of 3
        // before typing over any field.
        waitUntil("the goods prices", () -> "3".equals(text(edit, R.id.et_base_price)));
        assertEquals("30", text(edit, R.id.et_pack_price));
        assertEquals("元/箱", text(edit, R.id.tv_pack_unit));
        type(edit, R.id.et_base_price, "2.8");
        type(edit, R.id.et_base_num, "2");
        type(edit, R.id.et_pack_num, "1");
        click(edit, R.id.btn_submit);
        waitUntil("the line back in the picker", edit::isFinishing);
        assertEquals("选择(1)", text(pick, R.id.btn_submit));
        // 2 bottles at the changed 2.8 plus 1 box at 30 gives 5.60 + 30 = 35.60.
        assertEquals("¥ 35.60", text(pick, R.id.tv_total_price));
    }
}
