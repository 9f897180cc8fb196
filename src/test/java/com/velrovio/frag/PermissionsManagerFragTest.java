/*
 * Opens the roles page, then a role's granted permissions, and from there the full catalogue. It
 * unticks the first catalogue entry and saves with confirmation. It expects the granted list to
 * drop "91" and the stored set for that role to keep "92" but not "91".
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.velrovio.aty.CustomerManagerAty2Test.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Staff permissions: the role's list, then the full catalogue where one is unticked and the set saved. */
public class PermissionsManagerFragTest extends AppTestCase {

    @Test
    public void untickAndSave() throws Exception {
        logInAsOwner();
        SimpleBackActivity roles = open(SimpleBackPage.PERMISSIONSMANAGER, null);
        click(roles, R.id.layout_employees);
        SimpleBackActivity granted = start(nextStarted(roles));
        ListView lv = granted.findViewById(R.id.lv);
        // The granted list must load, and include "91", before the catalogue is opened.
        waitUntil("the staff's permissions", () -> lv.getAdapter() != null && shows(lv, "91"));
        click(granted, R.id.titlebar_rigth_text);
        SimpleBackActivity all = start(nextStarted(granted));
        ListView catalogue = all.findViewById(R.id.lv);
        waitUntil("the catalogue", () -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() > 0);
        // Row 0 is built through the adapter with no recycled view, and its check area is clicked;
        // the assertions below expect that row to be "91".
        catalogue.getAdapter().getView(0, null, catalogue).findViewById(R.id.rlayoutCheck).performClick();
        click(all, R.id.btn_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("saved", all::isFinishing);
        // The granted list is reused, not reopened, so it must refresh after the catalogue closes.
        waitUntil("the list without it", () -> !shows(lv, "91"));
        // The saved permission set is read from the backend data under kv, entry "1", key
        // auths_1003, as a JSON array string.
        String saved = backendData().getJSONObject("kv").getJSONObject("1").getJSONArray("auths_1003").toString();
        assertFalse(saved.contains("\"91\""));
        assertTrue(saved.contains("\"92\""));
    }
}
