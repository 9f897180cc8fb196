package com.velrovio.aty;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The first-run guide: its pages, then the way to log in or register. */
public class GuideNewAtyTest extends AppTestCase {

    @Test
    public void pagesThenLoginOrRegister() {
        GuideNewAty guide = start(new Intent(app(), GuideNewAty.class));
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(guide, R.id.tv_login);
        assertEquals(LoginAty.class.getName(), nextStarted(guide).getComponent().getClassName());

        guide = start(new Intent(app(), GuideNewAty.class));
        click(guide, R.id.tv_regist);
        assertEquals(SimpleBackActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }
}
