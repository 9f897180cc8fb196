/*
 * Queries MediaStore for every picture's file path and album name, newest first, groups the
 * pictures into albums and lists each album as its name with a count. Tapping an album opens the
 * grid page with that album's pictures and name. The screen registers for FinishEvent, so when the
 * grid posts it this list also returns RESULT_OK and finishes.
 */
package com.velrovio.choosepic;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Albums of the pictures on the device, newest first, each with its count. A tap opens the
 * album's grid; it closes with RESULT_OK once the picking is done.
 */
public class PickPicFrag extends TitleBarFragment {

    /**
     * Albums in the order loadBuckets met them, so a list position maps straight to its album.
     */
    private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the labels are built, since the names come from buckets.
        loadBuckets();
        List<String> names = new ArrayList<String>();
        for (ImageBucket bucket : buckets) {
            // Gives a label such as "Camera(12)": the album name followed by its picture count.
            names.add(bucket.bucketName + "(" + bucket.count + ")");
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Copied into an ArrayList, which is Serializable, so it can go into the bundle.
                bundle.putSerializable("imagelist", new ArrayList<ImageItem>(buckets.get(position).imageList));
                bundle.putString("name", buckets.get(position).bucketName);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PICK_GRID, bundle);
            }
        });
        return listView;
    }

    private void loadBuckets() {
        // LinkedHashMap keeps albums in the order of their first row. With rows sorted newest
        // first, the album holding the newest picture leads, so rows A, B, A give A(2), B(1).
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Without a cursor, buckets stays empty and the list shows nothing.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            // Per the projection, column 1 is the album name and column 0 the path. A null name is
            // still a valid map key and is shown as "null".
            String name = cursor.getString(1);
            ImageBucket bucket = byName.get(name);
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = name;
                bucket.imageList = new ArrayList<ImageItem>();
                byName.put(name, bucket);
            }
            bucket.imageList.add(new ImageItem(cursor.getString(0)));
            bucket.count++;
        }
        cursor.close();
        buckets.addAll(byName.values());
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "相册";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Lets the FinishEvent posted from the grid close this list too. onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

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
