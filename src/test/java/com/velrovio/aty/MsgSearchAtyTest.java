/*
 * Creates a staff member and pushes two messages of different types as the owner, then logs in as
 * that staff member. On the messages search screen both groups are listed at first. Searching the
 * timestamped words leaves the one group whose title is exactly those words.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.MainMsgModel;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Searching the messages finds the group whose message holds the words. */
public class MsgSearchAtyTest extends AppTestCase {

    @Test
    public void findsTheGroupByItsText() throws Exception {
        logInAsOwner();
        // The phone number is 134 followed by eight digits taken from the clock, so each run
        // registers a new staff member.
        String staff = String.format("134%08d", System.nanoTime() % 100000000L);
        String token = UserCache.getInstance(app()).getToken();
        backendPost("Api/Employee/employeeSave1", "token", token, "phone", staff, "password", "pass11", "nick_name", "赵六", "role_ids", "1003");
        String words = "盘点提醒" + System.nanoTime();
        backendPost("Api/Push/pushMessage", "token", token, "message_type", "5", "data_id", "1", "messages", "公告");
        backendPost("Api/Push/pushMessage", "token", token, "message_type", "2", "data_id", "1", "messages", words);
        // The staff member is brand new, which is what lets the test expect exactly two groups
        // below.
        logIn(staff, "pass11");

        MsgSearchAty search = start(new Intent(app(), MsgSearchAty.class));
        ListView found = search.findViewById(R.id.lv_search);
        waitUntil("all groups", () -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        type(search, R.id.et_shop_search, words);
        click(search, R.id.iv_search_commodity_search);
        waitUntil("the match", () -> found.getAdapter().getCount() == 1);
        // The adapter's items are MainMsgModel, so the match is checked on its title.
        assertEquals(words, ((MainMsgModel) found.getAdapter().getItem(0)).title);
    }
}
