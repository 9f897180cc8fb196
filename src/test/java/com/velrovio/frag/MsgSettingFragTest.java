/*
 * Checks that a message notification switch saved through the app is stored by the backend and
 * shows the saved state when the settings page opens again. Settings are seeded through backend
 * posts, and the page is waited on until a switch reflects them. The saved value is then looked
 * for in backendData().
 */
package com.velrovio.frag;

import android.widget.ToggleButton;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** A message notification switch is saved and shows so when the settings open again. */
public class MsgSettingFragTest extends AppTestCase {

    @Test
    public void switchIsSavedAndShown() throws Exception {
        logInAsOwner();
        // Setting task_message_top to 1 first gives the page a visible sign that it has loaded its
        // settings.
        backendPost("Api/Message/saveMessageSetting", "token", UserCache.getInstance(app()).getToken(),
                "item_key", "task_message_top", "item_value", "1");
        SimpleBackActivity settings = open(SimpleBackPage.MSGSETTING, null);
        ToggleButton top = settings.findViewById(R.id.task_message_top);
        waitUntil("the settings", top::isChecked);
        // Unchecking the toggle is expected to save task_message_top as "0" without any further
        // action.
        top.setChecked(false);
        waitUntil("the save", () -> {
            try {
                // The whole backend dump is searched for the saved pair, and a failed read counts
                // as not yet saved.
                return backendData().toString().contains("\"task_message_top\":\"0\"");
            } catch (Exception e) {
                return false;
            }
        });
        // A second setting turned on gives the reopened page a signal to wait for, so the check of
        // task_message_top runs only after that page has loaded.
        backendPost("Api/Message/saveMessageSetting", "token", UserCache.getInstance(app()).getToken(),
                "item_key", "task_message_disturb", "item_value", "1");
        SimpleBackActivity again = open(SimpleBackPage.MSGSETTING, null);
        waitUntil("the settings again", () -> ((ToggleButton) again.findViewById(R.id.task_message_disturb)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.task_message_top)).isChecked());
    }
}
