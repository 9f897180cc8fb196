/*
 * Two tests on the sender's view of a task, each opened with type 1 and the task id under pID. The
 * first creates a task handled by the owner and saves a result for it on the backend. It then
 * opens the detail page, taps the handler's opinion entry, fills the dialog's text field and
 * confirms, and checks the review stored on the first process entry. The second creates a task
 * with no result, taps its reminder label with a synthetic touch, confirms the dialog, and checks
 * the toast and the label's new text.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;

/** A sent task that was carried out gets the sender's review from its handler's row; one not carried out, a reminder tapped on its 催办. */
public class WorkTaskResolveDetFragTest extends AppTestCase {

    @Test
    public void doneTaskIsReviewed() throws Exception {
        logInAsOwner();
        String token = UserCache.getInstance(app()).getToken(), title = "更新价目表" + System.currentTimeMillis();
        String id = backendPost("Api/Task/add", "token", token, "title", title, "content", "按新价格", "level", "1", "pic", "",
                "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId()).getString("data_id");
        // Saving result 1 marks the task as carried out before the page loads, so the page shows a
        // done entry to review.
        backendPost("Api/Task/save", "token", token, "task_id", id, "result", "1", "remark", "已更新", "pic", "");
        Bundle b = new Bundle();
        b.putInt("pID", Integer.parseInt(id));
        b.putInt("type", 1);
        SimpleBackActivity det = open(SimpleBackPage.WorkTaskResolveDet, b);
        // The handler's row is built after the page loads, so the view is absent until then and
        // the wait polls for it.
        waitUntil("the handler's row", () -> det.findViewById(R.id.tv_task_manager_opinion) != null);
        // The review date stays hidden while there is no review, so this confirms the task starts
        // unreviewed.
        assertFalse(det.findViewById(R.id.tv_task_manager_review_date).isShown()); // not reviewed yet
        click(det, R.id.tv_task_manager_opinion);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("做得很好");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted before the toast is
        // polled.
        ShadowLooper.idleMainLooper();
        waitUntil("the review", () -> "点评成功".equals(lastToast()));
        assertEquals("做得很好", Work.row("task", "title", title).getJSONArray("process").getJSONObject(0).getString("review"));
    }

    @Test
    public void openTaskIsReminded() throws Exception {
        logInAsOwner();
        String id = backendPost("Api/Task/add", "token", UserCache.getInstance(app()).getToken(), "title", "补货" + System.currentTimeMillis(), "content", "今天",
                "level", "1", "pic", "", "deadline", "2030-01-01", "employee_ids", UserCache.getInstance(app()).getUserId()).getString("data_id");
        Bundle b = new Bundle();
        b.putInt("pID", Integer.parseInt(id));
        b.putInt("type", 1);
        SimpleBackActivity det = open(SimpleBackPage.WorkTaskResolveDet, b);
        waitUntil("the 催办", () -> det.findViewById(R.id.tv_task_manager_reminder) != null);
        TextView remind = det.findViewById(R.id.tv_task_manager_reminder);
        // The label may sit off screen, so its rectangle is brought into view before its window
        // position is read.
        remind.requestRectangleOnScreen(new Rect(0, 0, remind.getWidth(), remind.getHeight()), true);
        int[] at = new int[2];
        remind.getLocationInWindow(at);
        // Down and up are sent through the decor view one pixel inside the label's top-left
        // corner, 50 ms apart. The tap therefore goes through the hierarchy's touch dispatch
        // rather than a direct performClick.
        long t = SystemClock.uptimeMillis();
        View window = det.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // Idling lets the tap's click run and show the confirm dialog before it is fetched.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reminder", () -> "催办成功".equals(lastToast()));
        // The same TextView reference is checked, so the label must be updated in place after the
        // reminder succeeds.
        assertEquals("已催办", remind.getText().toString());
    }
}
