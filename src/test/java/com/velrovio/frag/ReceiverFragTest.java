/*
 * Opens the receiver picker with one extra colleague added. It filters the list by that
 * colleague's nick name and checks the one shown row. On sure, the page posts a Receiver_Event on
 * the default EventBus; the test subscribes itself just for that click and compares the event's
 * ids and names with the colleague's backend row.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;

import org.json.JSONObject;
import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/** The single-choice receiver page finds a colleague by name and hands back the one picked. */
public class ReceiverFragTest extends Staff {

    /**
     * Set by onEvent, and null until the picker posts its event.
     */
    private Receiver_Event picked;

    /**
     * EventBus of this package calls a public onEvent method on each registered subscriber whose
     * parameter type matches the posted event.
     */
    public void onEvent(Receiver_Event event) {
        picked = event;
    }

    @Test
    public void searchAndPickOne() throws Exception {
        JSONObject staff = Work.row("employee", "phone", add("654321"));
        Bundle b = new Bundle();
        b.putBoolean("boolean", true);
        SimpleBackActivity picker = open(SimpleBackPage.RECEIVER, b);
        ListView list = picker.findViewById(R.id.mListview);
        // The full list must show two rows before filtering, so the search runs on loaded data.
        waitUntil("the colleagues", () -> list.getCount() == 2);
        type(picker, R.id.et_receiver_search, staff.getString("nick_name"));
        waitUntil("the one found", () -> list.getCount() == 1);
        // The adapter's row view is taken directly to reach its check area, which marks the
        // colleague as picked.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rlayoutCheck).performClick();
        // The subscription covers only the sure click, and the finally block removes it even if
        // the click throws, so no other test receives these events.
        EventBus.getDefault().register(this);
        try {
            click(picker, R.id.tv_sure);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(staff.getString("id"), picked.getReceiverIds());
        assertEquals(staff.getString("nick_name"), picked.getReceiverNames());
    }
}
