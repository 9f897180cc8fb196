/*
 * Tests the customer list screen in its manager, choose and all-customers modes. It also holds
 * helpers that other tests import: newCustomer makes a customer in the backend, and shows searches
 * a view tree for an exact text, reading list rows through their adapters. Each test makes
 * uniquely named customers and opens the screen in one mode through list, which types the name in
 * the search box and waits for exactly one matching row. Each then checks the title or what
 * tapping that row does.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer list: search, choose mode and the all-customers list. */
public class CustomerManagerAty2Test extends AppTestCase {

    /** A customer made earlier by someone of the company; returns its id. */
    public static int newCustomer(String name) throws Exception {
        // Posts with the cached login token, so a login must come first; area 0, type 0 and a
        // fixed address are sent, and the new id is read from data_id.
        return backendPost("Api/Customer/customerAdd", "token", UserCache.getInstance(app()).getToken(),
                "customer_name", name, "address", "西湖路1号", "location", "杭州市西湖路1号", "area_id", "0", "type_id", "0").getInt("data_id");
    }

    /** Whether the view, or a row of a list under it, shows the text. */
    public static boolean shows(View v, String text) {
        // Matching is exact on the whole text, so a TextView holding the text plus more doesn't
        // count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Lists are tested before the ViewGroup branch because they are ViewGroups too; their rows
        // are built from the adapter, so rows that are not on screen are searched as well.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            for (int i = 0; i < ((RecyclerView) v).getAdapter().getItemCount(); i++) {
                if (shows(row((RecyclerView) v, i), text)) return true;
            }
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter inflate a new row instead of reusing one.
                if (shows(list.getAdapter().getView(i, null, list), text)) return true;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Row `i` of the list, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        // A new holder of the row's view type is created and bound, which leaves the list's own
        // attached rows untouched.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static CustomerManagerAty2 list(int type, String search) {
        CustomerManagerAty2 aty = start(new Intent(app(), CustomerManagerAty2.class).putExtra("type", type));
        type(aty, R.id.search_name, search);
        ListView lv = aty.findViewById(R.id.mListview);
        // A count of exactly 1 holding the name shows that the search narrowed the list down to
        // that customer.
        waitUntil("the search result", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1
                && shows(lv, search));
        return aty;
    }

    @Test
    public void listAndSearch() throws Exception {
        logInAsOwner();
        String name = "搜索客户" + System.currentTimeMillis();
        newCustomer(name);
        // A second customer that doesn't match is what makes the single-row wait in list
        // meaningful.
        newCustomer("别的客户" + System.currentTimeMillis());
        CustomerManagerAty2 aty = list(CustomerManagerAty2.C_MANAGER, name);
        assertEquals("客户信息", ((TextView) aty.findViewById(R.id.titlebar_text_title)).getText().toString());
        tapRow(aty.findViewById(R.id.mListview), 0);
        Intent next = nextStarted(aty);
        // In manager mode the row tap opens a SimpleBackActivity page.
        assertEquals(SimpleBackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chooseCloses() throws Exception {
        logInAsOwner();
        String name = "选择客户" + System.currentTimeMillis();
        newCustomer(name);
        CustomerManagerAty2 aty = list(CustomerManagerAty2.C_CHOOSE, name);
        tapRow(aty.findViewById(R.id.mListview), 0);
        // In choose mode the row tap finishes the screen instead of opening another.
        assertTrue(aty.isFinishing());
    }

    @Test
    public void allCustomers() throws Exception {
        logInAsOwner();
        String name = "全部客户" + System.currentTimeMillis();
        newCustomer(name);
        CustomerManagerAty2 aty = list(CustomerManagerAty2.C_ALL, name);
        assertEquals("所有客户", ((TextView) aty.findViewById(R.id.titlebar_text_title)).getText().toString());
    }
}
