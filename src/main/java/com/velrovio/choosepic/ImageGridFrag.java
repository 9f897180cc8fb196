/*
 * Shows one album as a three-column grid backed by a static ImageGridAdapter, so the selection
 * outlives this fragment and carries over between albums. initIntentData copies the album from the
 * activity's bundle, sets the title and hands the album to the adapter. A tap opens the preview
 * page with the whole album and the tapped position. The menu button posts a FinishEvent. This
 * screen answers it, like any registered picker screen, by setting RESULT_OK and finishing.
 */
package com.velrovio.choosepic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of the album given as "imagelist" (title "name"). A tap opens the preview from that
 * picture; "完成" ends the picking with the selection kept in the shared adapter.
 */
public class ImageGridFrag extends TitleBarFragment {

    /**
     * Shared with PreviewFrag and read by PicSelectUtil once the picking is done.
     */
    private static final ImageGridAdapter adapter = new ImageGridAdapter();
    /**
     * This fragment's own copy of the album, also sent to the preview so it pages through the same
     * pictures.
     */
    private ArrayList<ImageItem> list;

    public static ImageGridAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Sends the whole list, not one path, so the preview can page from the tapped
                // position.
                bundle.putSerializable("path", (Serializable) list);
                bundle.putInt("position", position);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PICK_PREVIEW, bundle);
            }
        });
        return grid;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.menuText = "完成";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        // Requires the "imagelist" extra. The copy keeps the grid independent of the list held in
        // the bundle.
        list = new ArrayList<ImageItem>((List<ImageItem>) bundle.getSerializable("imagelist"));
        setTitle(bundle.getString("name"));
        adapter.setList(list);
        // Paired with the unregister in onDestroy. Being registered lets the FinishEvent this
        // screen posts also close it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // With nothing chosen this screen posts no FinishEvent and only shows a hint.
        if (adapter.getSelectString().isEmpty()) {
            Toast.makeText(getActivity(), "请选择图片～", Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().post(new FinishEvent(true));
    }

    /**
     * EventBus calls this on the main thread. It closes the activity with RESULT_OK and leaves the
     * selection in the static adapter.
     */
    public void onEventMainThread(FinishEvent event) {
        actContext.setResult(Activity.RESULT_OK);
        actContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
