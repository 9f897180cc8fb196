package com.velrovio.frag;

import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WebAty;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** About: the app's version, the service agreement page with its text and the privacy policy in the web view. */
public class AboutFragTest extends AppTestCase {

    @Test
    public void opensAgreementAndPolicy() {
        logInAsOwner();
        SimpleBackActivity about = open(SimpleBackPage.About, null);
        assertEquals("快消宝 Version 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        click(about, R.id.layout_argeement);
        SimpleBackActivity agreement = start(nextStarted(about));
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.titlebar_text_title)).getText().toString());
        TextView text = agreement.findViewById(R.id.tv_content);
        waitUntil("the agreement's text", () -> text.getText().toString().startsWith("服务协议"));
        click(about, R.id.layout_policy);
        assertEquals(WebAty.class.getName(), nextStarted(about).getComponent().getClassName());
    }
}
