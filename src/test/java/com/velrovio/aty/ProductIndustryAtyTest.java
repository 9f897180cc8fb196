package com.velrovio.aty;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.velrovio.aty.GoodInfoActivityTest.made;
import static com.velrovio.aty.GoodInfoActivityTest.newWare;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Industry products: a tab per industry under the one opened, each a grid of products paged by ten under its industry buttons. */
public class ProductIndustryAtyTest extends AppTestCase {

    /** The screen opened on the top-level industries (the seed has no sub-industries), with twelve products on sale. */
    private static ActivityController<ProductIndustryAty> industries() throws Exception {
        logInAsOwner();
        int unit = made("Api/Util/wareSpecSave", "spec", "name", "瓶");
        for (int i = 1; i <= 12; i++) {
            newWare("行业产品" + i, 0, unit, "3", 0, "");
        }
        return Robolectric.buildActivity(ProductIndustryAty.class, new Intent(app(), ProductIndustryAty.class).putExtra("id", 0)).setup();
    }

    /** The grid of the first tab, once it shows a first page (the header row and ten products). */
    private static XRecyclerView grid(ProductIndustryAty aty) {
        waitUntil("the first tab's products", () -> {
            Fragment f = aty.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 11;
        });
        return aty.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.recyclerview);
    }

    /** The industry buttons above the grid. */
    private static RadioGroup buttons(XRecyclerView grid) {
        waitUntil("the industry buttons", () -> grid.findViewById(R.id.rg_header) != null);
        return grid.findViewById(R.id.rg_header);
    }

    @Test
    public void industryButtonStartsAgainFromTheFirstPage() throws Exception {
        XRecyclerView grid = grid(industries().get());
        RadioGroup buttons = buttons(grid);
        grid.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the person scrolled to the end
        waitUntil("the second page", () -> grid.getAdapter().getItemCount() == 13);
        buttons.getChildAt(0).performClick();
        waitUntil("the first page again", () -> grid.getAdapter().getItemCount() != 13);
        assertEquals(11, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        XRecyclerView grid = grid(industries().get());
        grid.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        offline(() -> grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)); // no network as the grid reaches its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // the person scrolls to the end again
        waitUntil("the second page", () -> grid.getAdapter().getItemCount() > 11); // an earlier test's products may fill it
    }

    @Test
    public void tabKeptWhenRecreated() throws Exception {
        ActivityController<ProductIndustryAty> c = industries();
        grid(c.get());
        RadioGroup buttons = buttons(grid(c.recreate().get())); // as after a rotation
        assertEquals("全部", ((RadioButton) buttons.getChildAt(0)).getText().toString());
        assertEquals(1, buttons.getChildCount()); // the first industry's: it has no sub-industries
    }
}
