/*
 * Registers the test on the default greenrobot EventBus around each test and records, in arrival
 * order, each ScanEvent and EventObject it gets. One test types a code on the CaptureActivity
 * screen and presses its button; the other starts the activity three times with a scan_result
 * extra and checks which event each mix of the isInfoPage and scan_with_eidt extras yields.
 */
package com.velrovio.zing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velrovio.event.EventObject;
import com.velrovio.event.ScanEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The scan screen hands the code back in the form each opener listens for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureActivityTest {

    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        // EventBus 2 finds the public onEvent methods by their name, so the handlers need no
        // annotation; unregistering after each test keeps the static default bus from delivering
        // later events to an old test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ScanEvent event) {
        events.add(event);
    }

    public void onEvent(EventObject event) {
        events.add(event);
    }

    @Test
    public void typedCodeGoesBackAsScanEventWithTheOpenersType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("type", "small");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // The spaces around the typed code are expected to be trimmed before it is posted.
        find(root, EditText.class).setText(" 6901234567892 ");
        find(root, Button.class).performClick();

        assertEquals(1, events.size());
        ScanEvent event = (ScanEvent) events.get(0);
        assertEquals("6901234567892", event.getInfo());
        assertEquals("small", event.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editAndInfoPageOpenersGetTheirEvents() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("isInfoPage", true).putExtra("scan_with_eidt", true).putExtra("scan_result", "A-1");
        // Given scan_result in the intent, the activity reports the code during setup without a
        // scan, so events arrive in the order the three activities are started.
        assertTrue(Robolectric.buildActivity(CaptureActivity.class, edit).setup().get().isFinishing());
        Intent info = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("isInfoPage", true).putExtra("scan_result", "B-2");
        Robolectric.buildActivity(CaptureActivity.class, info).setup();
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("scan_result", "C-3");
        Robolectric.buildActivity(CaptureActivity.class, plain).setup();

        EventObject first = (EventObject) events.get(0);
        assertEquals(30, first.what);
        assertEquals("A-1", first.getBundle().getString("scan_result"));
        EventObject second = (EventObject) events.get(1);
        assertEquals(31, second.what);
        // The info-page event carries the code under the key isInfoPage, not scan_result.
        assertEquals("B-2", second.getBundle().getString("isInfoPage"));
        ScanEvent third = (ScanEvent) events.get(2);
        assertEquals("C-3", third.getInfo());
        assertNull(third.getType());
    }

    /**
     * Returns the first view of the given type in depth-first child order, or null when the tree
     * has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
