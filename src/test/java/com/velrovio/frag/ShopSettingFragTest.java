/*
 * Stores a full shop set through the backend, opens shop decoration from the base settings,
 * deletes the second slide, saves, and then reads the stored set back. The saveShopSet post has to
 * come before the screen opens, because the grid must load the two slides joined by the pipe in
 * shuffling_image. After saving, the activity must finish and show the success toast.
 */
package com.velrovio.frag;

import android.widget.GridView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.OrderManagerFragTest.token;
import static org.junit.Assert.assertEquals;

/** Decorating the shop from the base settings: the stored pictures come back, one slide is removed and the set saved. */
public class ShopSettingFragTest extends AppTestCase {

    @Test
    public void removeASlideAndSave() throws Exception {
        logInAsOwner();
        backendPost("Api/Shop/saveShopSet", "token", token(), "image", "/up/figure.jpg", "logo", "/up/logo.jpg",
                "background_image", "/up/bg.jpg", "shuffling_image", "/up/s1.jpg|/up/s2.jpg", "honor", "/up/h1.jpg");
        SimpleBackActivity base = open(SimpleBackPage.BASESETTING, null);
        click(base, R.id.layout_company_approve_shop_setting);
        SimpleBackActivity shop = start(nextStarted(base));
        GridView slides = shop.findViewById(R.id.gv_shop_setting_slide);
        // The adapter must hold at least two slides before index 1 can be deleted, otherwise
        // getView(1, ...) would be asked for a row that does not exist.
        waitUntil("the stored slides", () -> slides.getAdapter() != null && slides.getAdapter().getCount() >= 2);
        slides.getAdapter().getView(1, null, slides).findViewById(R.id.iv_del).performClick();
        click(shop, R.id.titlebar_rigth_text);
        waitUntil("saved", shop::isFinishing);
        assertEquals("保存成功", lastToast());
        // With /up/s2.jpg removed, the stored slides reduce to /up/s1.jpg. honor is checked to
        // show that saving kept a field the screen did not touch.
        JSONObject set = backendData().getJSONObject("kv").getJSONObject("1").getJSONObject("shop");
        assertEquals("/up/s1.jpg", set.getString("shuffling_image"));
        assertEquals("/up/h1.jpg", set.getString("honor"));
    }
}
