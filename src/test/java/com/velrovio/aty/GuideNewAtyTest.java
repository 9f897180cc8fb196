/*
 * Checks the first-run guide's three ways out. Its login and register links each start their
 * matching screen, and its demo link starts the main screen on the demo company.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppTestCase;
import com.velrovio.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The first-run guide: its pages, then the way to log in, register or try the demo account. */
public class GuideNewAtyTest extends AppTestCase {

    @Test
    public void pagesThenLoginOrRegister() {
        GuideNewAty guide = start(new Intent(app(), GuideNewAty.class));
        // The guide has four pages, so adding or removing one changes this count.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(guide, R.id.tv_login);
        assertEquals(LoginAty.class.getName(), nextStarted(guide).getComponent().getClassName());

        // A fresh guide is started because the first one has already launched the login screen.
        guide = start(new Intent(app(), GuideNewAty.class));
        click(guide, R.id.tv_regist);
        assertEquals(SimpleBackActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void demoAccountOpensTheDemoCompany() {
        GuideNewAty guide = start(new Intent(app(), GuideNewAty.class));
        click(guide, R.id.tv_UnAccount);
        Intent next = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting the captured intent shows that the main screen really opens on the demo
        // company, not just that it was requested.
        MainActivity main = start(next);
        assertEquals("演示公司", ((TextView) main.findViewById(R.id.title)).getText().toString());
    }
}
