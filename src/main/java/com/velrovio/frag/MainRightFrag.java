/*
 * Side menu of five clickable rows, each opening its own SimpleBackPage inside SimpleBackActivity;
 * no state is kept between clicks.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MainRightFrag extends SupportFragment {
    /**
     * Every row is bound with click = true, which is how its taps reach widgetClick; a row bound
     * without it would never open its page.
     */
    @BindView(click = true, id = R.id.ll_main_right_product_details)
    private LinearLayout llProductDetails;
    @BindView(click = true, id = R.id.ll_main_right_pwd_update)
    private LinearLayout llPwdUpdate;
    @BindView(click = true, id = R.id.ll_main_right_green_hand)
    private LinearLayout llGreenHand;
    @BindView(click = true, id = R.id.ll_main_right_idea)
    private LinearLayout llIdea;
    @BindView(click = true, id = R.id.ll_main_right_phone)
    private LinearLayout llPhone;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout parameters are applied here.
        return View.inflate(getActivity(), R.layout.frag_main_right, null);
    }


    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        // The base class handles the click first, then the view id is matched against the five row
        // ids; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.ll_main_right_product_details:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PRODUCTDETAILS);
                break;
            case R.id.ll_main_right_pwd_update:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PWDUPDATE);
                break;
            case R.id.ll_main_right_green_hand:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.GREENHAND);
                break;
            case R.id.ll_main_right_idea:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.IDEA);
                break;
            case R.id.ll_main_right_phone:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PHONE);
                break;
        }
    }
}
