/*
 * Checks the profile page against the logged-in owner and then drives both avatar sources. Each
 * avatar test taps the avatar row, picks an item in the dialog's list, and answers the activity
 * the page started for a result. It then waits until the cached avatar path holds /Uploads/, the
 * sign that the upload reached the backend.
 */
package com.velrovio.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile shows the backend's record; a picture chosen from the gallery becomes the avatar. */
public class LeftMyInfoFragTest extends AppTestCase {

    @Test
    public void showsProfileAndSetsAvatar() throws Exception {
        logInAsOwner();
        SimpleBackActivity info = open(SimpleBackPage.MYINFO, null);
        TextView name = info.findViewById(R.id.tv_username);
        // The name arrives from the backend, so it is awaited; the phone is then read directly.
        waitUntil("the profile", () -> name.getText().toString().equals("管理员"));
        assertEquals(OWNER_PHONE, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        click(info, R.id.layout_avatar);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the gallery choice; the page must then start an activity for a result.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("avatar", ".jpg");
        // A three-byte temp file serves as the chosen picture; its content only has to exist for
        // the upload.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result comes back as the gallery's answer, carrying the file's uri as its data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String me = UserCache.getInstance(app()).getUserId();
        waitUntil("the new face", () -> UserCache.getInstance(app()).getAvatar().contains("/Uploads/"));
        // The current user's employee record on the backend must hold the uploaded path too.
        assertTrue(backendData().getJSONObject("rows").getJSONObject("employee").getJSONObject(me)
                .getString("pic").startsWith("/Uploads/"));
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        // The permission is granted before login so the camera choice can start capture at once.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        logInAsOwner();
        SimpleBackActivity info = open(SimpleBackPage.MYINFO, null);
        click(info, R.id.layout_avatar);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 is the camera choice; its position and id are both 1.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent shot = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The page picked an output uri under /external/; dropping that prefix maps it to a file
        // under external storage, for example /external/x.jpg to x.jpg there, and the test writes
        // the photo there itself.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(info).receiveResult(shot, Activity.RESULT_OK, new Intent()); // camera apps may hand back an empty result
        waitUntil("the new face", () -> UserCache.getInstance(app()).getAvatar().contains("/Uploads/"));
    }
}
