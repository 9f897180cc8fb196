/*
 * Creates two approval requests through the backend, approves one, and then filters the approval
 * query screen through its drawer's state picker. A filter is applied by clicking the state row,
 * choosing a label with Work.pick and pressing the drawer's right title text. Each check compares
 * the adapter count with one row plus the header and footer views, so it passes only when exactly
 * one request matched.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.frag.Work;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/** The approval query's drawer keeps the approved requests only, then the pending ones only. */
public class WorkExamQueryAtyTest extends AppTestCase {

    @Test
    public void findsApprovedRequests() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), me = UserCache.getInstance(app()).getUserId(), key = "" + System.currentTimeMillis();
        // The id of the type-4 request is kept so that only this request gets an opinion; it is
        // the row later expected to show 其他申请.
        String done = backendPost("Api/Util/approvalAdd", "token", token, "content", "报销差旅" + key, "pic", "", "receive_id", me,
                "approval_type_id", "4").getString("data_id");
        backendPost("Api/Util/approvalAdd", "token", token, "content", "调休一天" + key, "pic", "", "receive_id", me, "approval_type_id", "1");
        // An opinion with approval_type 1 approves the type-4 request, which leaves the type-1
        // leave request pending.
        backendPost("Api/Util/approvalOpinion", "token", token, "approval_id", done, "content", "同意", "approval_type", "1");
        WorkExamQueryAty query = start(new Intent(app(), WorkExamQueryAty.class).putExtra("type", 0));
        View drawer = query.findViewById(R.id.right_frame);
        drawer.findViewById(R.id.ll_work_exam_query_state).performClick();
        Work.pick("已审批");
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        ListView list = query.findViewById(R.id.mListview);
        // The adapter stays null until the first query returns, so it is checked before counting.
        waitUntil("one request", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertNotNull(Work.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "其他申请"));
        drawer.findViewById(R.id.ll_work_exam_query_state).performClick();
        Work.pick("待审批");
        drawer.findViewById(R.id.titlebar_rigth_text).performClick();
        // The count alone is already one from the previous filter, so the wait also requires the
        // single row to be the leave request (请假申请).
        waitUntil("the pending request", () -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount()
                && Work.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "请假申请") != null);
    }
}
