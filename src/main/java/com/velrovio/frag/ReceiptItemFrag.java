/*
 * Lists receipts for one status filter, page by page, and opens the detail screen for a tapped
 * row. The int constructor maps 0 or 1 to a status string and stores it in the arguments, and
 * initIntentData restores it. sendRequestData then sends it with the base class's page and
 * pagesize, and results go to the inherited netListener and ReceiptAdp. A RefreshEvent, such as
 * the one ReceiptDetFrag posts after confirming or deleting, restarts loading from page 1.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velrovio.BaseListAdapter;
import com.velrovio.BaseNoTitleListFragment2;
import com.velrovio.adp.ReceiptAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("ALL")
public class ReceiptItemFrag extends BaseNoTitleListFragment2<ReceiptModel> {
    /**
     * Status filter for the list: 0 maps to "wait_storage" and 1 to "put_storage"; any other
     * constructor value leaves it empty. These are the same strings ReceiptQueryFrag uses; the
     * arguments keep it for a recreated fragment.
     */
    private  String  type = "";

    /**
     * Used when the system recreates the fragment. type is then restored from the arguments saved
     * by the int constructor.
     */
    public ReceiptItemFrag() {
    }

    public ReceiptItemFrag(int type){
       switch (type){
           case 0:
               this.type = "wait_storage";
               break;
           case 1:
               this.type = "put_storage";
               break;
       }
       Bundle args = new Bundle();
       args.putString("type", this.type);
       setArguments(args);
    }
    @Override
    protected void initIntentData() {
        // Reads type before super.initIntentData() runs. getArguments() is non-null only when the
        // int constructor has set the arguments.
        type = getArguments().getString("type");
        super.initIntentData();
        EventBus.getDefault().register(this);

        mListview.setDivider(null);
    }

    public void onEventMainThread(RefreshEvent event) {
        // Resets to the first page and flags a refresh before requesting again.
        page = 1;
        isRefresh = true;
        sendRequestData();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void sendRequestData() {
        // Only type, page and pagesize vary here. Every other filter is sent as 0 or empty.
        InventoryApi.getInstance().receivingList2(getActivity(),0,0,"",0,type,"","",page,pagesize, netListener,false);
    }

    @Override
    protected BaseListAdapter getListAdapter(List list) {
        return new ReceiptAdp(getActivity(),list,"date");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReceiptModel bean = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The key receiving_id matches what ReceiptDetFrag reads from the data bundle.
        bundle.putInt("receiving_id",bean.id);
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIPTDET,bundle);
    }



}
