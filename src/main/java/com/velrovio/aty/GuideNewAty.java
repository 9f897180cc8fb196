package com.velrovio.aty;

/**
 * The first-run guide that SplashAty opens: the guide pages of GuideActivity, then login,
 * registration or the demo account.
 */
public class GuideNewAty extends GuideActivity {
}
