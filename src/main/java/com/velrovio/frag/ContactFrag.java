/*
 * Hosts two contact lists, clients and colleagues, in one child container. The title bar's left
 * and right buttons call onRbLeft and onRbRight, which store the choice and call changeFragment.
 * Both child fragments are created once in initIntentData, and the client list is shown first.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

import org.kymjs.kjframe.ui.SupportFragment;

public class ContactFrag extends TitleBarFragment {
    private SupportFragment ClientFrag;             // 客户通讯录
    private SupportFragment ColleagueFrag;          // 同事同讯录
    private SupportFragment currentFragment;        // 当期选中的展示Fragment
    /**
     * 1 means clients and 2 means colleagues; setActionBarRes passes it to the title bar as the
     * selected button.
     */
    private int choose = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_one_contact, null);

        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        ClientFrag = new ContactClientFrag();
        ColleagueFrag = new ContactColleagueFrag();
        changeFragment(ClientFrag);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.choose = choose;
        res.rbLeft = "客户通讯录";
        res.rbRight = "同事通讯录";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onRbLeft() {
        super.onRbLeft();
        choose = 1;
        changeFragment(ClientFrag);
    }

    @Override
    public void onRbRight() {
        super.onRbRight();
        choose = 2;
        changeFragment(ColleagueFrag);
    }

    /**
     * Adds the target the first time, tagged with its class name, then shows it and hides the
     * previous fragment, so both stay alive and keep their state between switches; commit applies
     * the change asynchronously.
     */
    public void changeFragment(SupportFragment targetFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!targetFragment.isAdded()) {// 还没有添加过（第一次肯定没有添加过）,先添加
            transaction.add(R.id.fl_main_one_contact, targetFragment,
                    targetFragment.getClass().getName());
        }
        if (targetFragment.isHidden()) {
            transaction.show(targetFragment);
        }
        // The previous fragment is hidden only if it is visible and is not the target, so
        // selecting the current tab again changes nothing.
        if (currentFragment != null && currentFragment.isVisible()) {
            if (currentFragment != targetFragment) {
                transaction.hide(currentFragment);
            }
        }
        currentFragment = targetFragment;
        transaction.commit();

    }

}
