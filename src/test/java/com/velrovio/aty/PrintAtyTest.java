/*
 * Makes an order of 3 units, opens its detail, picks 打印 from the title-bar menu and starts the
 * print screen from the resulting intent. The printed text must hold the customer name, the ware
 * name and the sale amount of 15.00.
 */
package com.velrovio.aty;

import com.velrovio.R;
import com.velrovio.frag.Finance;
import com.velrovio.frag.OrderManagerFragTest;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2FragTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Printing an order from its detail's menu. */
public class PrintAtyTest extends Finance {

    @Test
    public void printOrder() throws Exception {
        logInAsOwner();
        OrderManagerFragTest.Goods g = OrderManagerFragTest.goods("打印", 100);
        SimpleBackActivity det = CaodanOrderDetailV2FragTest.detail(OrderManagerFragTest.newOrder(g, 3));
        click(det, R.id.titlebar_img_menu);
        CaodanOrderDetailV2FragTest.menuRow("打印").performClick();

        PrintAty print = start(parceled(nextStarted(det)));
        // Here the print is set off from the title bar's second menu icon, and the printed output
        // comes back as text.
        String text = printOut(print, R.id.titlebar_img_menu_two);

        assertTrue(text, text.contains("客户名称：" + g.customerName) && text.contains(g.wareName) && text.contains("销售金额￥15.00"));
    }
}
