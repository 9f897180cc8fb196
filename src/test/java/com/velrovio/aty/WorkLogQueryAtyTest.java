/*
 * Checks the people filter of the log query. A new colleague and the owner each publish one log.
 * The colleague is chosen in a picker activity started from the drawer's people row, and running
 * the query must then list only the colleague's log. The picker is reached through the intent that
 * the query activity started.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.model.DiaryListModel;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The log query's drawer keeps the logs of the colleague picked in it. */
public class WorkLogQueryAtyTest extends AppTestCase {

    @Test
    public void logsOfPickedColleague() throws Exception {
        logInAsOwner();
        // The phone is 139 plus nanoTime modulo 10^8, padded to eight digits; for example, digits
        // 12345678 give 13912345678. substring(7) takes its last four digits, 5678, to make the
        // nickname unique.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L), name = "周九" + phone.substring(7);
        backendPost("Api/Employee/employeeSave1", "token", UserCache.getInstance(app()).getToken(), "phone", phone, "password", "pass11",
                "nick_name", name, "role_ids", "1003");
        // Logging in as the colleague gives a token, so the next log is published under the
        // colleague's account.
        String token = backendPost("Api/Account/login", "phone", phone, "pwd", "pass11").getString("token");
        backendPost("Api/Util/webPublish", "token", token, "type", "1", "content", "走访三家门店", "plan_content", "", "receive_type", "3", "pic", "");
        backendPost("Api/Util/webPublish", "token", UserCache.getInstance(app()).getToken(), "type", "1", "content", "开周会",
                "plan_content", "", "receive_type", "3", "pic", "");
        WorkLogQueryAty query = start(new Intent(app(), WorkLogQueryAty.class));
        View drawer = query.findViewById(R.id.right_frame);
        drawer.findViewById(R.id.ll_work_log_people).performClick();
        SimpleBackActivity picker = start(nextStarted(query));
        ListView people = picker.findViewById(R.id.mListview);
        // The picker must show two rows before they are scanned for the colleague's name.
        waitUntil("the colleagues", () -> people.getCount() == 2);
        for (int i = 0; i < people.getCount(); i++) {
            View row = people.getAdapter().getView(i, null, people);
            // Only the row that shows the colleague's name gets its check box clicked.
            if (Work.withText(row, name) != null) row.findViewById(R.id.rlayoutCheck).performClick();
        }
        click(picker, R.id.tv_sure);
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView list = query.findViewById(R.id.mListview);
        // One row beyond the headers and footers means exactly one log matched.
        waitUntil("one log", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The log that remains is the colleague's, not the owner's 开周会.
        assertEquals("走访三家门店", ((DiaryListModel) list.getAdapter().getItem(list.getHeaderViewsCount())).content);
    }
}
