/*
 * Shows the phone's contacts in a list with a side letter bar for jumping, and opens a details
 * page for a tapped contact. initIntentData loads the contacts through SystemUtil, builds the
 * adapter and wires both listeners. Both listeners read the adapter field, so it is set before
 * either can fire.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ContactPhontAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.SystemUtil;
import com.velrovio.view.SideBar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 通信录－手机联系人: the phone's contacts by letter; a tap opens the contact's details.
 */
public class ContactPhoneFrag extends TitleBarFragment {

    @BindView(id = R.id.lv_contact_phone)
    private ListView lv;
    @BindView(id = R.id.sidrbar)
    private SideBar sidebar;
    @BindView(id = R.id.dialog)
    private TextView dialog;

    private ContactPhontAdp adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_contact_phone, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "手机通讯录";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Finishes the whole host activity after the base back handling.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Contacts are read in a direct call while the page initialises, so a large address book
        // delays showing the list.
        adapter = new ContactPhontAdp(actContext, SystemUtil.getAllPhoneContacts(actContext));
        lv.setAdapter(adapter);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter, upper-cased, is looked up; for
                // example, touching "b" looks up 'B'. A result of -1 is skipped, so the list stays
                // where it is.
                int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
                if (position != -1) {
                    lv.setSelection(position);
                }
            }
        });
        // getItem(position) relies on the list having no header rows, and none are added here.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // The whole contact model is passed as a Serializable under the key "model".
                b.putSerializable("model", adapter.getItem(position));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTPHONEDET, b);
            }
        });
    }
}
