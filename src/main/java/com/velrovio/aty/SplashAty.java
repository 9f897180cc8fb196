/*
 * Decides where the app goes at launch. On the first run, a privacy consent dialog must be
 * accepted before anything else happens. After that, the first run opens the guide page, and later
 * runs wait two seconds and then open the login or main screen, depending on whether a token is
 * cached. Two flags in one private SharedPreferences file record whether consent was given and
 * whether the guide was shown. A countdown label ticks once a second during the wait, and the skip
 * click or a result with request code 100 routes at once.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.velrovio.R;
import com.velrovio.util.AppInitUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.FirstDialog;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class SplashAty extends KJActivity {

    @BindView(id = R.id.iv_ad)
    private ImageView ivAd;
    @BindView(id = R.id.tv_countdown)
    private TextView tvCountdown;

    @BindView(id=R.id.ll_countdown)
    private LinearLayout llCountdown;

    public static final String PREFS_NAME = "prefs";
    public static final String FIRST_START = "first";
    public static final String FIRST_START2 = "first2";
    /**
     * Both flags read as true when their keys are absent, and that is how a first run is detected.
     */
    private boolean first,first2;
    /**
     * Cleared by the skip click, so the pending two-second task does not start a second screen
     * after the activity has already routed.
     */
    private boolean goMain=true;
    private SharedPreferences spn;
    FirstDialog dialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_splash);

    }


    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // This flag is set when the launcher brings an existing task forward; finishing here keeps
        // the splash from running again over the live app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        spn =getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // 是否第一次运行，是的话同意隐私政策。
        first2 = spn.getBoolean(FIRST_START2, true);
        if(first2){
            // The consent dialog stays up until one of its listener callbacks acts; opening the
            // policy or agreement pages leaves it showing underneath.
            dialog = new FirstDialog(SplashAty.this);
            dialog.show();
            dialog.setFisrstListener(new FirstDialog.FisrstListener() {
                @Override
                public void onAgree() {
                    //点击同意按钮
                    dialog.dismiss();
                    getAd();
                    // The consent flag is written only after an agree tap, so declining or leaving
                    // the app shows the dialog again on the next launch.
                    spn.edit().putBoolean(FIRST_START2,false).commit();
                }

                @Override
                public void onDisAgree() {
                    //点击不同意按钮退出程序
                    finish();
                }

                @Override
                public void onPolicy() {
                    //阅读隐私政策
                    Intent intent=new Intent(SplashAty.this, WebAty.class);
                    // WebAty receives the page address and its title through the "url" and "title"
                    // extras.
                    intent.putExtra("url", "https://www.company.example/M/hide.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                }

                @Override
                public void onAgreement() {
                    //阅读用户协议
                    Intent intent=new Intent(SplashAty.this, WebAty.class);
                    intent.putExtra("url", "https://www.company.example/M/privacy.html");
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }
            });
        }else{
            getAd();
        }

    }

    private void getAd(){
        // OAID initialisation runs only on this path, which is reached after consent was given now
        // or on an earlier launch.
        AppInitUtil.initOaid();
        // On the first run this opens the guide and finishes at once; otherwise it schedules the
        // 2000 ms route while the countdown below keeps running.
        postDelayed(2000);
        llCountdown.setVisibility(View.GONE);
        // The tag holds the remaining seconds as an Integer that ButtonTimerRunable reads and
        // decrements, so the tag and the text must both start at 4.
        tvCountdown.setTag(4);
        tvCountdown.setText("4 跳过");
        tvCountdown.post(new ButtonTimerRunable(tvCountdown));
        llCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMain=false;
                String token = UserCache.getInstance(SplashAty.this).getToken();
                // An empty token routes to login. Otherwise EMClient conversations and groups are
                // loaded before MainActivity opens, which the timed route does not do.
                if (token.equals("")) {
                    Intent intent = new Intent(SplashAty.this, LoginAty.class);
                    startActivity(intent);
                } else {
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    Intent intent = new Intent(SplashAty.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 routes exactly like the skip click, including the EMClient preload.
        if(requestCode==100){
            String token = UserCache.getInstance(SplashAty.this).getToken();
            if (token.equals("")) {
                Intent intent = new Intent(SplashAty.this, LoginAty.class);
                startActivity(intent);
            } else {
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                Intent intent = new Intent(SplashAty.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    private void postDelayed(long ms) {
        // FIRST_START is tracked separately from the consent flag FIRST_START2, so the guide is
        // shown once whether or not consent came on the same launch.
        first = spn.getBoolean(FIRST_START, true);
        SharedPreferences.Editor editor = spn.edit();
        // 是否第一次运行，是的话显示引导页。
        if (first) {
            Intent intent=new Intent(SplashAty.this, GuideNewAty.class);
            startActivity(intent);
            editor.putBoolean(FIRST_START, false);
            // The flag is committed before finish(), so the guide is not shown again on the next
            // launch.
            editor.commit();
            finish();
            return;
        } else {
            // The Handler binds to the calling thread's looper, here the main thread, so run() can
            // start activities directly.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Returns when the skip click has already routed, so only one target screen is
                    // opened.
                    if(!goMain) return;
                    String token = UserCache.getInstance(SplashAty.this).getToken();
                    if (token.equals("")) {
                        Intent intent = new Intent(SplashAty.this, LoginAty.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashAty.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }, ms);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 定时器倒数
     */
    class ButtonTimerRunable implements Runnable {

        private TextView textView;

        public ButtonTimerRunable(TextView view) {
            this.textView = view;
        }

        @Override
        public void run() {
            // A missing or non-Integer tag throws inside this try; the catch re-enables the view
            // and posts nothing further, which ends the countdown.
            try {
                Integer time = (Integer) textView.getTag();

                // Trace from tag 4: the first run shows "3 跳过", and then "2 跳过", "1 跳过" and "0 跳过"
                // follow at one-second intervals; the next tick sees 0 and blanks the text.
                if (time <= 0) {
                    textView.setText(" ");
                } else {
                    Integer a = time - 1;
                    textView.setText(a + " 跳过");
                    textView.setTag(a);
                    // Each tick schedules a fresh instance on the view's queue rather than
                    // looping, so the chain stops only by reaching zero or by an exception.
                    textView.postDelayed(new ButtonTimerRunable(
                            textView), 1000);
                }
            } catch (Exception e) {
                // 出错重新设置为可用
                textView.setEnabled(true);
            }
        }
    }



}
