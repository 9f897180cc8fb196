/*
 * Lists the goods for one recommendation in a ShopThreeFrag, with the recommendation text as the
 * toolbar title. All five fragment arguments come from intent extras; the ints default to 0 and
 * the keyword is empty. The toolbar becomes the action bar, and its up arrow closes the screen.
 */
package com.velrovio.aty;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.velrovio.BaseAppAty;
import com.velrovio.R;
import com.velrovio.frag.ShopThreeFrag;

import org.kymjs.kjframe.ui.BindView;

public class ShopRecommendAty extends BaseAppAty {

    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;

    private int commend_id, waretype_id,company_id,type;
    private String commendString;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_shop_recommend);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        commend_id = getIntent().getIntExtra("commend_id", 0);
        commendString = getIntent().getStringExtra("commendString");
        waretype_id = getIntent().getIntExtra("waretype_id", 0);
        company_id = getIntent().getIntExtra("company_id",0);
        type = getIntent().getIntExtra("type",0);

        toolbar.setTitle(commendString);
        // setSupportActionBar comes first so getSupportActionBar returns this toolbar when the up
        // arrow is enabled.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is handled directly by finishing the activity, not through options-menu
        // handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same argument order as in ShopCommodityAllAty, with the recommendation's waretype_id and
        // commend_id in the first two slots.
        changeFragment(R.id.fl_shop_commodity, new ShopThreeFrag(waretype_id, commend_id, "",company_id,type));
    }

    @Override
    public void initActivityFindViews() {

    }
}
