/*
 * Shows a paged inventory list and a count summary from InventoryApi, filtered by keyword or
 * scanned barcode and by warehouse, type and status. Every filter change (search action, delete
 * button, InventoryHomeEvent from the drawer's StockSelectQueryFrag, ScanEvent) resets page to 1
 * and calls inventoryHomePage. Scrolling to the bottom only increments page and calls it again.
 * EventBus registration in initActivityIntentData is paired with unregistration in onDestroy, and
 * the two onEventMainThread handlers only receive events in between. The print button hands the
 * current filter state to SaveQueryPrintAty.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.InventoryHomeAdp;
import com.velrovio.event.InventoryHomeEvent;
import com.velrovio.event.ScanEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.frag.StockSelectQueryFrag;
import com.velrovio.model.InventoryHomeModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class InventoryHomeAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {
   @BindView(id = R.id.drawer_layout)
   private DrawerLayout mDrawerLayout;
   @BindView(id = R.id.error_layout)
   private EmptyLayout mEmptyLayout;
   @BindView(click = true, id = R.id.iv_inventory_home_scan)
   private ImageView ivScan;
   @BindView(click = true, id = R.id.titlebar_img_menu)
   private ImageView ivImgMenu;
   @BindView(click = true, id = R.id.titlebar_img_menu_two)
   private ImageView ivImgMenuTwo;
   @BindView(click = true, id = R.id.iv_del)
   private ImageView ivDel;
   @BindView(click = true, id = R.id.titlebar_text_title)
   private TextView tvTitle;
   @BindView(click = true, id = R.id.titlebar_img_back)
   private ImageView ivImgBack;
   @BindView(id = R.id.mListview)
   private AutoLoadMoreListView mListview;
   @BindView(id = R.id.et_inventory_home_search)
   private EditText etInventorySearch;
   private InventoryHomeAdp mAdapter;
   private boolean isRefresh = true;
   /**
    * One-based page index sent with each request; page 1 replaces the list and higher pages append
    * to it.
    */
   private int page = 1;
   private int page_size = 10;
   /**
    * A value of 0 here leaves the matching name out of the count title; these three values are
    * replaced only by InventoryHomeEvent.
    */
   private int type_id = 0;
   private int warehouse_id = 0;
   private int is_status = 0;
   /**
    * keyword and barcode are never set together by this class: a typed search clears barcode, a
    * scan clears keyword, and the delete button clears both.
    */
   String barcode = "";
   @BindView(id = R.id.tv_inventory_home_count)
   private TextView tvCount;
   @BindView(id = R.id.tv_inventory_home_warehouse_count)
   private TextView tvWareHouseCount;
   @BindView(id = R.id.tv_inventory_home_ware_count)
   private TextView tvWareCount;
   private List<InventoryHomeModel.IList> data = new ArrayList<>();
   String keyword = "";
   private String typeName;
   private String wareHouseName;

   @Override
   public void setRootView() {
      setContentView(R.layout.aty_inventory_home);
   }

   @Override
   public void initActivityIntentData() {
      super.initActivityIntentData();
      ivImgBack.setImageResource(R.drawable.top_back);
      ivImgBack.setVisibility(View.VISIBLE);

      ivImgMenu.setVisibility(View.VISIBLE);
      ivImgMenuTwo.setVisibility(View.VISIBLE);
      ivImgMenu.setImageResource(R.drawable.top_iv_filter);
      ivImgMenuTwo.setImageResource(R.drawable.top_print);
      tvTitle.setText("库存查询");
      // Must run before any InventoryHomeEvent or ScanEvent is posted, otherwise that event is not
      // delivered here.
      EventBus.getDefault().register(this);
      // The fragment fills the right-hand drawer frame, and its filter choices return through
      // InventoryHomeEvent.
      changeFragment(R.id.right_frame, new StockSelectQueryFrag());
      mListview.setOnLoadMoreDataListener(this);
      mListview.setOnItemClickListener(this);
      mEmptyLayout.setVisibility(View.VISIBLE);
      // The loading state stays visible until the first response switches it to hidden, no-data or
      // error.
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
      mAdapter = new InventoryHomeAdp(this, data);
      mListview.setAdapter(mAdapter);
      mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
         @Override
         public void onDrawerSlide(View drawerView, float slideOffset) {

         }

         @Override
         public void onDrawerOpened(View drawerView) {
            // A clickable drawer view consumes touches on itself, so taps on empty drawer space do
            // not fall through to the list underneath.
            drawerView.setClickable(true);
         }

         @Override
         public void onDrawerClosed(View drawerView) {

         }

         @Override
         public void onDrawerStateChanged(int newState) {

         }
      });
      etInventorySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME actions usually arrive with a null event, and a hardware Enter arrives as a key
            // event, so the null check keeps both paths working.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND)
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
               isRefresh = true;
               page = 1;
               // The typed text becomes the keyword, and any earlier scanned barcode is dropped so
               // the two are not combined.
               keyword = etInventorySearch.getText().toString();
               barcode = "";
               InputMethodUtil.hideInput(InventoryHomeAty.this);
               inventoryHomePage();
               return true;
            }
            return false;
         }
      });

      etInventorySearch.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

         }

         @Override
         public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

         }

         @Override
         public void afterTextChanged(Editable editable) {
            // This also runs for programmatic setText calls, so a scan shows the delete icon and
            // the delete button hides it again.
            if (StringUtils.isEmpty(editable.toString())) {
               ivDel.setVisibility(View.GONE);
            } else {
               ivDel.setVisibility(View.VISIBLE);
            }
         }
      });
      // First load: page 1, empty keyword and barcode, and all ids 0.
      inventoryHomePage();

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void widgetClick(View v) {
      super.widgetClick(v);
      switch (v.getId()) {
         case R.id.titlebar_img_back:
            finish();
            break;
         case R.id.iv_del:
            isRefresh = true;
            page = 1;
            keyword = "";
            barcode = "";
            // Clearing the field also hides ivDel through the TextWatcher above.
            etInventorySearch.setText("");
            inventoryHomePage();
            break;
         case R.id.iv_inventory_home_scan:
            //扫一扫
            CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
               @Override
               public void accept(Boolean aBoolean) {
                  showActivity(LifecycleHelp.INSTANCE.topActivity(), CaptureActivity.class);
               }
            });
            break;
         case R.id.titlebar_img_menu:
            // Opens the right-hand drawer that holds StockSelectQueryFrag.
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            break;
         case R.id.titlebar_img_menu_two:
            // Passes the same filter values and display names the list is using, so the print
            // screen can repeat the current query.
            Intent intent = new Intent(this, SaveQueryPrintAty.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("type_id", type_id);
            intent.putExtra("warehouse_id", warehouse_id);
            intent.putExtra("barcode", barcode);
            intent.putExtra("wareHouseName", wareHouseName);
            intent.putExtra("typeName", typeName);
            intent.putExtra("is_status", is_status);
            startActivity(intent);
            break;
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

   }


   private void inventoryHomePage() {
      // Fields are read when the request is sent, but onSuccess reads page, warehouse_id and
      // type_id again when the response arrives.
      InventoryApi.getInstance().inventoryHomePage(this, page, page_size, keyword, type_id, warehouse_id, barcode, is_status, new NetListener<InventoryHomeModel>() {
         @Override
         public void onSuccess(InventoryHomeModel response) {
            String title = "";
            // Example: warehouse_id 3 with name A and type_id 5 with name B gives the title "AB";
            // both ids 0 leave title empty, so the default text is used.
            if (warehouse_id != 0) {
               title = title + wareHouseName;
            }
            if (type_id != 0) {
               title = title + typeName;
            }
            if (StringUtils.isEmpty(title)) {
               title = "所有仓库";
            }

            tvCount.setText(title + " 共有" + response.ware_page_totalRows + "种商品");
            tvWareCount.setText(response.ware_count + "");
            tvWareHouseCount.setText(response.warehouse_count + "");
            // The paging checks below use the size of rlist as returned here, not the size of
            // response.list.
            List<InventoryHomeModel.IList> rlist = FuckDataUtil.filterDuplicateData(response.list);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // The no-data layout is shown only when the first page comes back empty; an empty
            // later page just ends paging.
            if (page == 1) {
               data.clear();
               data.addAll(rlist);
               //判断是否为空
               if (data.size() == 0) {
                  mEmptyLayout.setErrorType(EmptyLayout.NODATA);
               }
               mAdapter.notifyDataSetChanged();
               isRefresh = false;
               //判断是否需要加载更多
               mListview.setHasMore(rlist.size() == page_size ? true : false);
            } else {
               // A full later page leaves hasMore as it was; a shorter one is taken as the last
               // page.
               if (rlist.size() == page_size) {
                  //加载更多
                  data.addAll(rlist);
                  mAdapter.notifyDataSetChanged();
               } else {
                  //加载完成
                  data.addAll(rlist);
                  mAdapter.notifyDataSetChanged();
                  mListview.setHasMore(false);
               }
            }
            // Runs for both branches so the list leaves its loading-footer state after each
            // success.
            mListview.onBottomComplete();
         }

         @Override
         public void onFaild(String error) {
            // The retry click repeats the request with the current page value, so a failed
            // load-more is retried for the same page.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  inventoryHomePage();
               }
            });
         }
      }, false);
   }

   @Override
   public void loadMoreData() {
      // Only advances the page; all filters stay as they are, so the next request appends the
      // following slice of the same query.
      page++;
      isRefresh = false;
      inventoryHomePage();
   }

   // Called on the main thread when an InventoryHomeEvent is posted
   public void onEventMainThread(InventoryHomeEvent event) {
      // The drawer closes for every event, but only status 0 replaces the filters and reloads.
      mDrawerLayout.closeDrawers();
      if (event.getStatus() == 0) {
         // keyword and barcode are left unchanged, so the new warehouse and type filters combine
         // with the current search.
         page = 1;
         warehouse_id = event.getHouse_id();
         type_id = event.getType_id();
         isRefresh = true;
         typeName = event.getTypeName();
         wareHouseName = event.getHouserName();
         is_status = event.getIs_status();
         inventoryHomePage();
      }

   }

   /**
    * Shows the scanned text in the search field, but it is sent as barcode with an empty keyword,
    * not as a keyword search.
    */
   public void onEventMainThread(ScanEvent event) {
      isRefresh = true;
      page = 1;
      keyword = "";
      barcode = event.getInfo();
      etInventorySearch.setText(event.getInfo());
      inventoryHomePage();
   }
}
