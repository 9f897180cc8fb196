package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.junit.Test;
import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** A sent task that was carried out gets the sender's review from its handler's row. */
public class WorkTaskResolveDetFragTest extends AppTestCase {

    @Test
    public void doneTaskIsReviewed() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), title = "更新价目表" + System.currentTimeMillis();
        String id = backendPost("Api/Task/add", "token", token, "title", title, "content", "按新价格", "level", "1", "pic", "",
                "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId()).getString("data_id");
        backendPost("Api/Task/save", "token", token, "task_id", id, "result", "1", "remark", "已更新", "pic", "");
        Bundle b = new Bundle();
        b.putInt("pID", Integer.parseInt(id));
        b.putInt("type", 1);
        SimpleBackActivity det = open(SimpleBackPage.WorkTaskResolveDet, b);
        waitUntil("the handler's row", () -> det.findViewById(R.id.tv_task_manager_opinion) != null);
        click(det, R.id.tv_task_manager_opinion);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("做得很好");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        waitUntil("the review", () -> "点评成功".equals(lastToast()));
        assertEquals("做得很好", Work.row("task", "title", title).getJSONArray("process").getJSONObject(0).getString("review"));
    }
}
