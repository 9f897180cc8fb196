/*
 * Builds one grid cell per picture of the current album: a centre-cropped thumbnail from a
 * BitmapCache, with a check box in its top-right corner. Tapping the box adds the picture's path
 * to selectString or removes it. An addition is refused once the limit taken from AppContext is
 * reached. setList swaps only the album on show, so the selection survives moving between albums
 * while the same adapter is reused.
 */
package com.velrovio.choosepic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrovio.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of one album, each with a box that adds its path to or removes it from the
 * selection. The selection (getSelectString) is kept across albums and read when picking is done.
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Pictures of the album on show. setList replaces this list outright with the caller's list
     * rather than a copy.
     */
    private List<ImageItem> list = new ArrayList<ImageItem>();
    /**
     * Selected paths in the order they were ticked. A path is added only when it is absent and
     * removed when present, so it appears at most once.
     */
    private final List<String> selectString = new ArrayList<String>();
    /**
     * Set to selectString.size() after each box tap. setSelectTotalNum can overwrite it, so the
     * two may differ until the next tap.
     */
    private int selectTotalNum;
    /**
     * Lives as long as the adapter, so thumbnails stay cached across albums that share it.
     */
    private final BitmapCache cache = new BitmapCache();

    public void setList(List<ImageItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getSelectString() {
        return selectString;
    }

    public int getSelectTotalNum() {
        return selectTotalNum;
    }

    public void setSelectTotalNum(int selectTotalNum) {
        this.selectTotalNum = selectTotalNum;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final String path = list.get(position).getImagePath();
        // A third of the grid width, to match three columns. Before layout the width is 0, so the
        // cell falls back to 300 px tall.
        int size = parent.getWidth() / 3;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // On a cache miss the thumbnail is decoded here, in getView. A null bitmap leaves the cell
        // blank.
        image.setImageBitmap(cache.getThumbnail(path));
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final CheckBox box = new CheckBox(context);
        // A new box is built on every call, so its state is read back from selectString rather
        // than kept on a recycled view.
        box.setChecked(selectString.contains(path));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when this runs, so the branches only
                // bring the list in line with that toggle or undo it.
                if (selectString.contains(path)) {
                    selectString.remove(path);
                } else if (selectString.size() >= AppContext.getInstance().MAX_SELECT_IMAGE_COUNT - AppContext.getInstance().getPicPickCount()) {
                    // Undoes the toggle the click already made, so the box shows unticked again.
                    box.setChecked(false);
                    Toast.makeText(context, "最多选择" + (AppContext.getInstance().getMAX_SELECT_IMAGE_COUNT() - AppContext.getInstance().getPicPickCount()) + "张" + "图片", Toast.LENGTH_LONG).show();
                } else {
                    selectString.add(path);
                }
                selectTotalNum = selectString.size();
            }
        });
        cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return cell;
    }
}
