/*
 * Tests the fund account list shown in SimpleBackActivity in two ways: adding an account through
 * the form its menu button opens, and paging through a keyword search. names() reads the
 * AccountModel items straight off the adapter, so rows of any other type are skipped. Paging is
 * driven by hand. The list is measured and laid out tall enough to show every row, and an idle
 * scroll state is then reported so the list can ask for the next page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AccountModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.widget.AutoLoadMoreListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fund accounts: the list's add button opens the form, whose save the list then shows. */
public class AccountManageFragTest extends Finance {

    @Test
    public void addAccount() throws Exception {
        logInAsOwner();
        String name = "账户" + System.currentTimeMillis();
        SimpleBackActivity list = open(SimpleBackPage.ACCOUNTMANAGE, new Bundle());
        click(list, R.id.titlebar_img_menu);
        SimpleBackActivity add = start(nextStarted(list));
        type(add, R.id.et_name, name);
        click(add, R.id.titlebar_rigth_text);
        // The form finishing is taken as the sign that the save succeeded.
        waitUntil("the account saved", add::isFinishing);
        waitUntil("the list shows it", () -> shows(list.findViewById(R.id.lv), name));
    }

    @Test
    public void searchedListPagesOn() throws Exception {
        logInAsOwner();
        String key = "北仓" + System.currentTimeMillis();
        // Twelve matches are more than one page of ten, so two of them must come by paging.
        for (int i = 0; i < 12; i++) newAccount(key + "-" + i);
        // Three later accounts under another prefix; the first wait expects one of them on top,
        // which shows that the unfiltered list loaded.
        for (int i = 0; i < 3; i++) newAccount("南仓" + System.nanoTime());
        SimpleBackActivity list = open(SimpleBackPage.ACCOUNTMANAGE, new Bundle());
        AutoLoadMoreListView lv = list.findViewById(R.id.lv);
        waitUntil("the first page", () -> names(lv).size() == 10 && names(lv).get(0).startsWith("南仓"));
        type(list, R.id.et_keyword, key);
        click(list, R.id.iv_Search);
        // A first row that starts with the key tells the search results apart from the unfiltered
        // page shown before.
        waitUntil("the first page of matches", () -> names(lv).size() == 10 && names(lv).get(0).startsWith(key));
        // Scrolled to the end: every row in view.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A layout 20000 pixels tall holds all ten rows, so the last row counts as visible.
        lv.layout(0, 0, 480, 20000);
        // An idle scroll state with the end visible is the event expected to trigger the next page
        // load.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the next page", () -> names(lv).size() > 10);
        List<String> names = names(lv);
        // Twelve names that all start with the key: the second page added two matches and no rows
        // from the unfiltered list.
        assertEquals(12, names.size());
        for (String n : names) assertTrue(n, n.startsWith(key));
    }

    private static List<String> names(AutoLoadMoreListView lv) {
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
            if (row instanceof AccountModel) out.add(((AccountModel) row).name);
        }
        return out;
    }
}
