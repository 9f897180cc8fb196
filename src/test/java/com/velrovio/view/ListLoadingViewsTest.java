/*
 * Drives the two views that paged list screens share, on a Robolectric activity. EmptyLayout is
 * read through its first two children, a ProgressBar and a TextView, while setErrorType switches
 * its state. AutoLoadMoreListView sits in a fixed 400 by 600 frame so the test can tell when the
 * list's end is on screen and count calls to its load-more listener. Each check builds on the
 * state left by the step before, so the order of steps matters.
 */
package com.velrovio.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrovio.widget.AutoLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What every paged list screen rests on: the state cover over the list and the request for the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListLoadingViewsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void emptyLayoutShowsEachStateAndRetriesOnlyAfterAnError() {
        EmptyLayout empty = new EmptyLayout(activity);
        ProgressBar progress = (ProgressBar) empty.getChildAt(0);
        TextView message = (TextView) empty.getChildAt(1);
        // A one-element array lets the lambda change the count, since a local it captures must be
        // effectively final.
        int[] clicks = {0};
        empty.setOnLayoutClickListener(v -> clicks[0]++);

        empty.setErrorType(2);
        empty.setLoadingMessage("正在定位中...");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("正在定位中...", message.getText().toString());
        // In the loading state (2) a click does not reach the listener; only the network error
        // state (1) below lets it through.
        empty.performClick();
        assertEquals(0, clicks[0]);

        empty.setErrorType(1);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("网络错误，点击重新加载", message.getText().toString());
        empty.performClick();
        assertEquals(1, clicks[0]);

        empty.setErrorType(3);
        assertEquals("暂无数据", message.getText().toString());

        // Type 4 hides the whole layout, and setting type 3 afterwards makes it visible again.
        empty.setErrorType(4);
        assertEquals(View.GONE, empty.getVisibility());
        empty.setErrorType(3);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void listAsksForTheNextPageAtItsEndWhileItHasMore() {
        AutoLoadMoreListView list = new AutoLoadMoreListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        int[] asked = {0};
        list.setOnLoadMoreDataListener(() -> asked[0]++);
        list.setAdapter(adapter);
        layout(list);
        // all three rows fit, so the end of the list is showing
        assertEquals(1, asked[0]);

        // no second request while the first one runs
        layout(list);
        assertEquals(1, asked[0]);

        // the page arrived: more rows, the request is done, and the end shows again
        adapter.addAll("d", "e");
        // onBottomComplete ends the running request; as the second layout showed, nothing more is
        // asked for until then.
        list.onBottomComplete();
        layout(list);
        assertEquals(2, asked[0]);

        // the last page: nothing more is asked for
        list.setHasMore(false);
        adapter.add("f");
        list.onBottomComplete();
        layout(list);
        assertEquals(2, asked[0]);
    }

    /**
     * Runs queued main-thread work, measures and lays out the view at exactly 400 by 600, then
     * runs whatever the layout queued, so the caller asserts on a settled list.
     */
    private static void layout(View v) {
        ShadowLooper.idleMainLooper();
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 600);
        ShadowLooper.idleMainLooper();
    }
}
