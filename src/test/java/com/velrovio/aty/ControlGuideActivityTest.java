/*
 * Checks the beginner guide. Its customer shortcut starts the customer-add page, and four presses
 * of next walk past the last page and close the guide.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The beginner guide: its shortcuts open the set-up screens; "next" walks the four pages, then closes. */
public class ControlGuideActivityTest extends AppTestCase {

    @Test
    public void shortcutThenPagesToTheEnd() {
        MainActivity main = logInAsOwner();
        ListView home = main.findViewById(R.id.listView);
        // The home list must have rows before the guide is opened.
        waitUntil("the permissions", () -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        ControlGuideActivity guide = start(new Intent(app(), ControlGuideActivity.class));
        click(guide, R.id.tv_add_customer);
        // The shortcut's intent carries the customer-add page value under SimpleBackActivity's
        // content key.
        assertEquals(SimpleBackPage.CUSTOMERADD.getValue(), nextStarted(guide).getIntExtra(SimpleBackActivity.CONTENT_KEY, 0));
        // Three presses reach the fourth and last page, whose button reads 完成; the fourth press
        // then finishes the guide.
        for (int i = 0; i < 3; i++) click(guide, R.id.tv_next);
        assertEquals("完成", ((TextView) guide.findViewById(R.id.tv_next)).getText().toString());
        click(guide, R.id.tv_next);
        assertTrue(guide.isFinishing());
    }
}
