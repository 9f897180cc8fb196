/*
 * Opens company certification from the base settings screen, fills the company name and picks the
 * dealer kind, then submits. It checks that the page switches to its under-review text and that
 * the success toast shows. It also checks the stored company row.
 */
package com.velrovio.frag;

import android.view.View;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertEquals;

/** Company certification: the name and kind sent for review, after which the page shows it under review. */
public class CompanyApproveFragTest extends AppTestCase {

    @Test
    public void submitForReview() throws Exception {
        logInAsOwner();
        SimpleBackActivity base = open(SimpleBackPage.BASESETTING, null);
        click(base, R.id.layout_company_approve);
        SimpleBackActivity approve = start(nextStarted(base));
        // The page must first show its not-certified state before the form is filled.
        waitShows(approve, "企业未认证");
        type(approve, R.id.et_company_approve_name, "示例商贸有限公司");
        click(approve, R.id.rb_dealers);
        click(approve, R.id.btn_submit);
        waitShows(approve, "认证审核中");
        assertEquals("提交成功", lastToast());
        // The backend's company row with key 1 must hold the submitted name, type "2" for the
        // dealer choice and is_check 1.
        JSONObject co = backendData().getJSONObject("rows").getJSONObject("company").getJSONObject("1");
        assertEquals("示例商贸有限公司", co.getString("name"));
        assertEquals("2", co.getString("type"));
        assertEquals(1, co.getInt("is_check"));
    }

    @Test
    public void approvalRowShowsToItsHolder() throws Exception {
        logInAsOwner();
        SimpleBackActivity base = open(SimpleBackPage.BASESETTING, null);
        // For the logged-in owner, the certification row on base settings must be visible.
        assertEquals(View.VISIBLE, base.findViewById(R.id.layout_company_approve).getVisibility());
    }
}
