package com.velrovio.frag;

import android.webkit.WebView;
import android.widget.TextView;

import com.velrovio.AppTestCase;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WebAty;
import com.velrovio.model.SimpleBackPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A link in the privacy policy to a scheme that no installed app opens leaves the policy page open. */
    @Test
    public void policyLinkWithoutApp() {
        logInAsOwner();
        SimpleBackActivity about = open(SimpleBackPage.About, null);
        click(about, R.id.layout_policy);
        WebAty policy = start(nextStarted(about));
        shadowOf(app()).checkActivities(true);
        WebView page = policy.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@app.example"));
        assertFalse(policy.isFinishing());
    }
}
