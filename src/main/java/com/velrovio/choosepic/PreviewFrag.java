/*
 * Shows images full screen in a swipeable pager and lets the user select or deselect each one,
 * sharing its selection state with the grid through the adapter returned by
 * ImageGridFrag.getAdapter(). initIntentData reads "type" from the launching activity's bundle:
 * type 1 pages through a passed ImageItem list starting at a passed position, and any other type
 * pages through the paths already selected. Each page change updates curImagePosition and the menu
 * icon, which onMenuClick then uses to toggle that path in the shared selection. The finish button
 * posts a FinishEvent on EventBus and closes the activity, and the static setSendText keeps the
 * finish label showing the selection count.
 */
package com.velrovio.choosepic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * This class serves to large image view
 *
 */
public class PreviewFrag extends TitleBarFragment implements ViewPager.OnPageChangeListener {
    BitmapCache cache = null;

    /**
     * The same selection list the grid displays is edited here, and notifyDataSetChanged makes the
     * grid reflect each change.
     */
    private final ImageGridAdapter adapter = ImageGridFrag.getAdapter();
    /**
     * Paths shown by the pager, one per page, so a pager position indexes straight into this list.
     */
    private List<String> temp = new ArrayList<String>();
    @BindView(id = R.id.viewGroup)
    private ViewGroup group;
    @BindView(id = R.id.viewPager)
    private CustomViewPager viewPager;
    /**
     * Static so that the static setSendText can write to it.
     */
    @BindView(id = R.id.finish, click = true)
    private static TextView finish;
    /**
     * Holds the path of the image on the current page, not an index.
     */
    private String curImagePosition;
    private List<ImageItem> list = new ArrayList<ImageItem>();
    /**
     * Start page, which only type 1 reads from the bundle; otherwise it stays 0, so loadView opens
     * on the first selected path.
     */
    private int cusposition;
    private int type;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_preview, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = actContext.getIntent();
        Bundle bundle = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        type = bundle.getInt("type");
        // The label and selectTotalNum are synced to the selection size before any paging happens.
        setSendText(adapter.getSelectString().size());
        adapter.setSelectTotalNum(adapter.getSelectString().size());
        if (type == 1) {
            list = (List<ImageItem>) actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getSerializable("path");
            cusposition = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("position");
            for (ImageItem item : list) {
                temp.add(item.getImagePath());
            }
            // The passed position must lie inside the passed list, or get throws before the pager
            // is built.
            curImagePosition = list.get(cusposition).getImagePath();
            if (adapter.getSelectString().contains(curImagePosition)) {
                setMenuImage(R.drawable.tt_album_img_selected);
            } else {
                setMenuImage(R.drawable.tt_album_img_select_nor);
            }
            setViewPager();
        } else {
            loadView();
        }
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back_white;
        res.mBarBgId = R.color.bg_bar;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        getActivity().finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Adding is refused once the selection reaches MAX minus getPicPickCount(), for example 9
        // minus 3 already picked leaves room for 6. Removing is always allowed because of the
        // contains check.
        if (adapter.getSelectString().size() >= AppContext.getInstance().MAX_SELECT_IMAGE_COUNT - AppContext.getInstance().getPicPickCount()
                && !adapter.getSelectString().contains(curImagePosition)) {
            Toast.makeText(getActivity(), "最多选择" + (AppContext.getInstance().getMAX_SELECT_IMAGE_COUNT() - AppContext.getInstance().getPicPickCount()) + "张" + "图片", Toast.LENGTH_LONG).show();
        } else {
            if (adapter.getSelectString().contains(curImagePosition)) {
                adapter.getSelectString().remove(curImagePosition);
                adapter.notifyDataSetChanged();
                // This ±1 adjustment is overwritten below, where selectTotalNum is set to the list
                // size.
                adapter.setSelectTotalNum(adapter.getSelectTotalNum() - 1);
                setMenuImage(R.drawable.tt_album_img_select_nor);
            } else {
                adapter.getSelectString().add(curImagePosition);
                adapter.notifyDataSetChanged();
                adapter.setSelectTotalNum(adapter.getSelectTotalNum() + 1);
                setMenuImage(R.drawable.tt_album_img_selected);
            }
            setSendText(adapter.getSelectString().size());
            adapter.setSelectTotalNum(adapter.getSelectString().size());
        }
    }

    /**
     * The pages are a snapshot of the selection, so deselecting a path here leaves its page in
     * place, and it can be selected again.
     */
    private void loadView() {
        for (String path : adapter.getSelectString()) {
            temp.add(path);
        }
        // Needs at least one selected path, since index 0 of an empty list throws.
        curImagePosition = adapter.getSelectString().get(cusposition);
        // In this path the check always succeeds, because the path was taken from the selection
        // itself.
        if (adapter.getSelectString().contains(curImagePosition)) {
            setMenuImage(R.drawable.tt_album_img_selected);
        } else {
            setMenuImage(R.drawable.tt_album_img_select_nor);
        }
        setViewPager();
    }

    private void setViewPager() {
        PreviewAdapter previewAdapter = new PreviewAdapter();
        viewPager.setAdapter(previewAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(cusposition);
    }


    /**
     * Builds one ImageView per page from the matching path in temp, loaded through
     * ImageUtil.adjustImage.
     */
    public class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return temp.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(actContext);
            try {
                // If loading fails, the view is still returned but never added to the container,
                // so that page shows nothing.
                imageView.setImageBitmap(ImageUtil.adjustImage(temp.get(position), actContext));
                ((ViewGroup) container).addView(imageView);
            } catch (Exception ex) {
                // image could not be loaded; the page stays empty
            }
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            // The key object for each page is its view, so identity comparison is enough.
            return v == arg1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {


    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {


    }

    @Override
    public void onPageSelected(int position) {
        // Keeps curImagePosition in step with the visible page, so the menu click toggles the
        // image on screen.
        curImagePosition = temp.get(position);
        if (adapter.getSelectString().contains(temp.get(position))) {
            setMenuImage(R.drawable.tt_album_img_selected);
        } else {
            setMenuImage(R.drawable.tt_album_img_select_nor);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.finish:
                // Finishing needs at least one selection. The dialog is shown and dismissed within
                // the same call, the label is reset to "完成", FinishEvent(true) goes to EventBus
                // subscribers, and the activity then closes.
                if (adapter.getSelectString().size() > 0) {
                    ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.Dialog_NoBg);
                    dialog.show();
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv);
                    dialog.setContentView(view);
                    textView.setText("正在上传中...");
                    setSendText(0);
                    EventBus.getDefault().post(new FinishEvent(true));
                    dialog.dismiss();
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "请选择图片～", Toast.LENGTH_SHORT).show();


                }
                break;
        }
    }

    public static void setSendText(int size) {
        // A count of 0 shows the plain label, and any other count is appended, so 3 gives "完成(3)".
        if (size == 0) {
            finish.setText("完成");
        } else {
            finish.setText("完成(" + size + ")");
        }

    }
}
