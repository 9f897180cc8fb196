/*
 * Edits company info reached from base settings. The region is set by posting a CityEvent on the
 * default EventBus, and the industry by picking the first row in its picker screen. The text
 * fields are typed. Saving must finish the screen and store the fields, which a reopened page
 * shows again. A second test registers a company through the backend without a kind and checks
 * that the info page checks the company radio button.
 */
package com.velrovio.frag;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.CityEvent;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import de.greenrobot.event.EventBus;

import static com.velrovio.frag.ReportFragTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Company info from the base settings: the region and industry from their pickers, saved and shown again. */
public class CompanyInfoFragTest extends AppTestCase {

    @Test
    public void editAndSave() throws Exception {
        logInAsOwner();
        SimpleBackActivity base = open(SimpleBackPage.BASESETTING, null);
        click(base, R.id.layout_company_info);
        SimpleBackActivity info = start(nextStarted(base));
        waitShows(info, "示例商贸公司");
        // The region picker's choice is read by the page as a CityEvent, so posting one directly
        // sets the region text and its codes; the last code is the one stored as area.
        EventBus.getDefault().post(new CityEvent("浙江省 杭州市 西湖区", "330000", "330100", "330106"));
        click(info, R.id.tv_add_bussiness);
        SimpleBackActivity picker = start(nextStarted(info));
        ListView industries = find(picker.getWindow().getDecorView(), ListView.class);
        waitUntil("the industries", () -> industries.getAdapter() != null && industries.getAdapter().getCount() > 0);
        // Clicking row 0 selects the first industry; the saved industry_id of "1" and the industry
        // name shown later both follow from that first row.
        industries.performItemClick(industries.getAdapter().getView(0, null, industries), 0, 0);
        click(picker, R.id.titlebar_rigth_text);
        type(info, R.id.et_add_address, "文三路90号");
        type(info, R.id.et_linkname, "王经理");
        type(info, R.id.et_tel, "0571-88886666");
        type(info, R.id.et_email, "sales@example.com");
        click(info, R.id.titlebar_rigth_text);
        waitUntil("saved", info::isFinishing);
        assertEquals("保存成功", lastToast());
        JSONObject co = backendData().getJSONObject("rows").getJSONObject("company").getJSONObject("1");
        assertEquals("文三路90号", co.getString("address"));
        assertEquals("330106", co.getString("area"));
        assertEquals("1", co.getString("industry_id"));

        // Opening the page anew reloads it from the backend, so the region, contact and industry
        // name must come back from what was saved.
        SimpleBackActivity again = open(SimpleBackPage.COMPANYINFO, null);
        waitShows(again, "浙江省 杭州市 西湖区", "王经理", "食品饮料");
    }

    @Test
    public void companyWithNoTypeShowsAsMaker() throws Exception {
        // The phone is 137 plus eight zero-padded digits of nanoTime modulo 10^8, e.g. 1234 gives
        // 13700001234, so each run registers a new number.
        String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        backendPost("Api/Util/phoneCheckCodeNew", "phone", phone);
        // The backend data records the check code sent to each phone, which the register call
        // needs.
        String code = backendData().getJSONObject("codes").getString(phone);
        backendPost("Api/Account/register", "phone", phone, "pwd", "pass11", "check_code", code,
                "company_name", "新开商行", "nick_name", "周九"); // registered elsewhere, without a type
        logIn(phone, "pass11");
        SimpleBackActivity info = open(SimpleBackPage.COMPANYINFO, null);
        waitShows(info, "新开商行");
        assertTrue(((RadioButton) info.findViewById(R.id.rb_company)).isChecked());
    }
}
