/*
 * Checks the message list of one group, opened as the MSGDET page with the group id in its "type"
 * argument. The tests create data and push messages through backend posts and then log in as the
 * receiving staff member. group() blocks until the list holds exactly the expected number of rows.
 * The tests then read row text, follow row clicks, and drive deletion and the fragment's refresh
 * and load-more.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.MsgDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** One message group's list: a notice message shows and opens that notice, a return's its customer and amount; chosen messages are deleted. */
public class MsgDetFragTest extends Staff {

    /** Opens the message list of the group (MainMsgAdp's ids: 1 orders, 2 notices...) once it holds `count` rows. */
    private static SimpleBackActivity group(int id, int count) {
        Bundle type = new Bundle();
        type.putInt("type", id);
        // The Bundle goes to the page as its arguments, so the fragment reads the group from
        // "type".
        SimpleBackActivity list = open(SimpleBackPage.MSGDET, type);
        ListView rows = list.findViewById(R.id.mListview);
        // The count must match exactly, so an extra or missing row keeps the wait going until it
        // gives up.
        waitUntil("the messages", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void noticeMessageOpensTheNotice() throws Exception {
        String phone = add("pass11");
        // The cached token at this point authorises both the notice and the push that refers to
        // it.
        String token = UserCache.getInstance(app()).getToken();
        // The backend's data_id is the notice id, which the detail page must receive later.
        int notice = backendPost("Api/Util/noticeAdd", "token", token, "title", "盘点通知", "content", "周六盘点", "pic", "",
                "is_top", "0", "type_id", "1", "receive_id", "0").getInt("data_id");
        // The push links the message to the notice through data_id.
        backendPost("Api/Push/pushMessage", "token", token, "message_type", "5", "data_id", "" + notice);
        logIn(phone, "pass11");
        SimpleBackActivity list = group(2, 1);
        ListView rows = list.findViewById(R.id.mListview);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row's text joins the "通知|管理员" header and the notice title with a blank line between.
        assertEquals("通知|管理员\n\n盘点通知", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
        row.findViewById(R.id.ll_msg).performClick();
        Intent next = nextStarted(list);
        assertEquals(SimpleBackPage.NoticeDet.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        // The notice id reaches the detail page as "ID" inside the DATA_KEY bundle.
        assertEquals(notice, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ID"));
    }

    @Test
    public void returnMessageShowsCustomerAndAmount() throws Exception {
        String phone = add("pass11");
        // The return's id is pushed as data_id with message type 11, and that message is listed in
        // group 1.
        int sr = Finance.newReturn(Finance.newCustomer("王记超市"));
        backendPost("Api/Push/pushMessage", "token", UserCache.getInstance(app()).getToken(), "message_type", "11", "data_id", "" + sr);
        logIn(phone, "pass11");
        // The content lists the customer's name, the amount with two decimals, and the count of
        // kinds.
        ListView rows = group(1, 1).findViewById(R.id.mListview);
        assertEquals("客户:王记超市\n金额:6.00元 品种:1种",
                ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_msg_content)).getText().toString());
    }

    @Test
    public void chosenMessagesAreDeleted() throws Exception {
        String phone = add("pass11");
        // send returns the sent content, and the test expects the row that remains after deleting
        // row 0 to hold the first message.
        String kept = MainChatFragTest.send("5");
        MainChatFragTest.send("5");
        logIn(phone, "pass11");
        SimpleBackActivity list = group(2, 2);
        ListView rows = list.findViewById(R.id.mListview);
        // The title bar's right text switches the list into choosing mode, where each row shows a
        // checkbox.
        click(list, R.id.titlebar_rigth_text);
        ((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cb_msg_det)).setChecked(true);
        // Idling lets the check listener update the delete counter before it is read.
        ShadowLooper.idleMainLooper();
        // The delete label counts the checked rows, with full-width brackets: one checked row
        // gives "删除（1）".
        assertEquals("删除（1）", ((TextView) list.findViewById(R.id.tv_del_num)).getText().toString());
        click(list, R.id.tv_del_num);
        // The deletion finishes asynchronously, so the test waits for the list to drop to one row.
        waitUntil("the deletion", () -> rows.getAdapter().getCount() == 1);
        assertEquals(kept, ((MsgDetModel) rows.getAdapter().getItem(0)).content);
    }

    @Test
    public void refreshThenMoreShowsEachMessageOnce() throws Exception {
        String phone = add("pass11");
        // Eleven messages are one more than the first load of ten, so the eleventh can come only
        // from loadMoreData.
        for (int i = 0; i < 11; i++) MainChatFragTest.send("5");
        logIn(phone, "pass11");
        SimpleBackActivity list = group(2, 10);
        ListView rows = list.findViewById(R.id.mListview);
        MsgDetFrag messages = null;
        // The MsgDetFrag is found among the activity's fragments so that its refresh and load-more
        // can be called directly.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) if (f instanceof MsgDetFrag) messages = (MsgDetFrag) f;
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true); // pulled down
        messages.onRefresh();
        // The fragment clears the refreshing flag when its reload is done, which marks the first
        // page as replaced.
        waitUntil("the refresh", () -> !swipe.isRefreshing());
        messages.loadMoreData();
        // After a refresh, the next page must add only the eleventh message; rows repeated from
        // the first page would push the count past 11 and the wait would never succeed.
        waitUntil("the eleventh message", () -> rows.getAdapter().getCount() == 11);
    }
}
