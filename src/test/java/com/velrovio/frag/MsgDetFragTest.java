package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.MsgDetModel;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** One message type's list; a notice message opens that notice; chosen messages are deleted. */
public class MsgDetFragTest extends Staff {

    @Test
    public void noticeMessageOpensTheNotice() throws Exception {
        String phone = add("pass11");
        MainChatFragTest.send("5");
        logIn(phone, "pass11");
        Bundle type = new Bundle();
        type.putInt("type", 5);
        SimpleBackActivity list = open(SimpleBackPage.MSGDET, type);
        ListView rows = list.findViewById(R.id.mListview);
        waitUntil("the messages", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_msg).performClick();
        Intent next = nextStarted(list);
        assertEquals(SimpleBackPage.NoticeDet.getValue(), next.getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        assertEquals(1, next.getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ID"));
    }

    @Test
    public void chosenMessagesAreDeleted() throws Exception {
        String phone = add("pass11");
        String kept = MainChatFragTest.send("5");
        MainChatFragTest.send("5");
        logIn(phone, "pass11");
        Bundle type = new Bundle();
        type.putInt("type", 5);
        SimpleBackActivity list = open(SimpleBackPage.MSGDET, type);
        ListView rows = list.findViewById(R.id.mListview);
        waitUntil("the messages", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        click(list, R.id.titlebar_rigth_text);
        ((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cb_msg_det)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals("删除（1）", ((TextView) list.findViewById(R.id.tv_del_num)).getText().toString());
        click(list, R.id.tv_del_num);
        waitUntil("the deletion", () -> rows.getAdapter().getCount() == 1);
        assertEquals(kept, ((MsgDetModel) rows.getAdapter().getItem(0)).content);
    }
}
