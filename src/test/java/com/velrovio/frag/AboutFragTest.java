package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WebAty;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** About: the service agreement page and the privacy policy in the web view. */
public class AboutFragTest extends AppTestCase {

    @Test
    public void opensAgreementAndPolicy() {
        logInAsOwner();
        SimpleBackActivity about = open(SimpleBackPage.About, null);
        click(about, R.id.layout_argeement);
        SimpleBackActivity agreement = start(nextStarted(about));
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.titlebar_text_title)).getText().toString());
        click(about, R.id.layout_policy);
        assertEquals(WebAty.class.getName(), nextStarted(about).getComponent().getClassName());
    }
}
