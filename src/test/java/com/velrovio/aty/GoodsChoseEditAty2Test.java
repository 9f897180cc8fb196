package com.velrovio.aty;

import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import java.util.ArrayList;

import static com.velrovio.aty.CustomerManagerAty2Test.newCustomer;
import static com.velrovio.aty.GoodInfoActivityTest.made;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Picking goods for a sale: the line editor refuses a price under the lowest price; sold and gift quantities come back to the picker;
 *  the cart shows a line whose box count was erased; a line opened again keeps its edited price. */
public class GoodsChoseEditAty2Test extends AppTestCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void saleLineWithGift() throws Exception {
        GoodInfoActivity pick = pickerOfNewWare("销售选" + System.currentTimeMillis());
        GoodsChoseEditAty2 edit = editorOfFirstRow(pick);
        type(edit, R.id.et_base_num, "2");
        click(edit, R.id.iv_gift_pack_jia);
        type(edit, R.id.et_base_price, "2");
        click(edit, R.id.btn_submit);
        assertEquals("不能低于最低售价2.5", lastToast());
        assertFalse(edit.isFinishing());
        click(edit, R.id.btn_submit);
        waitUntil("the line back in the picker", edit::isFinishing);
        assertEquals("选择(1)", text(pick, R.id.btn_submit));
        assertEquals("¥ 5.00", text(pick, R.id.tv_total_price));
    }

    @Test
    public void editedPriceKeptOnReopen() throws Exception {
        String key = "改价" + System.currentTimeMillis();
        GoodInfoActivity pick = pickerOfNewWare(key);
        ListView lv = pick.findViewById(R.id.lv);
        GoodsChoseEditAty2 edit = editorOfFirstRow(pick);
        type(edit, R.id.et_base_num, "2");
        type(edit, R.id.et_base_price, "4");
        click(edit, R.id.btn_submit);
        waitUntil("the line back in the picker", edit::isFinishing);
        tapRow(lv, 0); // the line opened again
        GoodsChoseEditAty2 again = start(nextStarted(pick));
        waitUntil("the goods", () -> key.equals(text(again, R.id.tv_name)));
        assertEquals("4", text(again, R.id.et_base_price));
    }

    @Test
    public void packPriceLeftAsAPoint() throws Exception {
        GoodInfoActivity pick = pickerOfNewWare("点价" + System.currentTimeMillis());
        GoodsChoseEditAty2 edit = editorOfFirstRow(pick);
        type(edit, R.id.et_base_num, "2");
        Editable packPrice = ((EditText) edit.findViewById(R.id.et_pack_price)).getText();
        packPrice.append(".");
        packPrice.delete(0, packPrice.length() - 1); // the digits deleted, the point left
        assertEquals(".", packPrice.toString());
        click(edit, R.id.btn_submit);
        assertEquals("不能低于最低售价25", lastToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void cartShowsLineWithBoxCountErased() throws Exception {
        GoodInfoActivity pick = pickerOfNewWare("购物车" + System.currentTimeMillis());
        GoodsChoseEditAty2 edit = editorOfFirstRow(pick);
        type(edit, R.id.et_pack_num, ""); // no boxes: the box count erased
        type(edit, R.id.et_base_num, "2");
        click(edit, R.id.btn_submit);
        waitUntil("the line back in the picker", edit::isFinishing);
        click(pick, R.id.iv_total_shopcar);
        assertEquals("6", text(pick, R.id.et_base_total_price));
    }

    /** As the owner: a new customer and a ware named `key` (bottle 3, lowest 2.5; box of 12 at 30, lowest 25), found in a new sale's goods picker. */
    private static GoodInfoActivity pickerOfNewWare(String key) throws Exception {
        logInAsOwner();
        int customer = newCustomer("客户" + key);
        int bottle = made("Api/Util/wareSpecSave", "spec", "name", "瓶"), box = made("Api/Util/wareSpecSave", "spec", "name", "箱");
        made("Api/Ware/wareAdd", "ware", "ware_name", key, "status", "0", "spec_list", "[{\"spec_id\":" + bottle + ",\"price\":\"3\",\"low_price\":\"2.5\",\"is_large_pack\":0},"
                + "{\"spec_id\":" + box + ",\"price\":\"30\",\"low_price\":\"25\",\"is_large_pack\":1,\"large_pack_num\":12}]");
        GoodInfoActivity pick = start(new Intent(app(), GoodInfoActivity.class).putExtra("FLAG", true).putExtra("customer_id", customer)
                .putExtra("From_Pager", 3).putExtra("house_id", 0).putExtra("good_list", new ArrayList<>()));
        type(pick, R.id.et_keyword, key);
        ListView lv = pick.findViewById(R.id.lv);
        waitUntil("the goods", () -> lv.getAdapter().getCount() == 1);
        return pick;
    }

    /** The line editor of the picker's first row, once it shows the goods prices. */
    private static GoodsChoseEditAty2 editorOfFirstRow(GoodInfoActivity pick) {
        tapRow(pick.findViewById(R.id.lv), 0);
        GoodsChoseEditAty2 edit = start(nextStarted(pick));
        waitUntil("the goods prices", () -> "3".equals(text(edit, R.id.et_base_price)));
        return edit;
    }
}
