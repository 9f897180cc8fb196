package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** One message type's list; a notice message opens that notice. */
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
}
