/*
 * Logs in as a new staff member directly on the backend and raises a request addressed to the id
 * in the user cache. It then opens the detail page for that request and waits for its content to
 * show. It approves the request with an opinion and checks both the page's status label and the
 * stored status and opinion.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A colleague's request sent to the user is approved with an opinion. */
public class WorkExamDetFragTest extends Staff {

    @Test
    public void requestIsApproved() throws Exception {
        String phone = add("654321");
        // boss is the request's receiver, so the page is viewed by the user the request is
        // addressed to.
        String boss = UserCache.getInstance(app()).getUserId(), text = "外出采购" + System.currentTimeMillis();
        String token = backendPost("Api/Account/login", "phone", phone, "pwd", "654321").getString("token");
        // The request goes in through the backend with the staff member's token and type id 3,
        // whose name the page must show as checked below.
        String id = backendPost("Api/Util/approvalAdd", "token", token, "content", text, "pic", "", "receive_id", boss,
                "approval_type_id", "3").getString("data_id");
        Bundle b = new Bundle();
        // The page takes the request id as an int from the bundle, so the string data_id is parsed
        // before it is put.
        b.putInt("ID", Integer.parseInt(id));
        b.putInt("type", 2);
        SimpleBackActivity det = open(SimpleBackPage.WorkExamDet, b);
        waitUntil("the request", () -> text.equals(((TextView) det.findViewById(R.id.tv_work_exam_content)).getText().toString()));
        assertEquals("外出申请", ((TextView) det.findViewById(R.id.tv_work_exam_type)).getText().toString());
        type(det, R.id.et_work_exam_opinion, "同意");
        click(det, R.id.tv_work_exam_ok);
        waitUntil("the approval", () -> "已批准".equals(((TextView) det.findViewById(R.id.tv_work_exam_approval_type)).getText().toString()));
        JSONObject a = Work.row("approval", "content", text);
        // Status 1 is the stored value that goes with the approved label awaited above.
        assertEquals(1, a.getInt("status"));
        assertEquals("同意", a.getString("approval_opinion"));
    }
}
