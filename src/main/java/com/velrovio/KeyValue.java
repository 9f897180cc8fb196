/*
 * Holds app IDs, keys, secrets, a callback URL and a scope for WeChat, Weibo and QQ login as
 * public static fields that are not final, so any code can reassign them at runtime.
 */
package com.velrovio;

/**
 * 配置新浪微博的KEY,登录的回调
 */
public class KeyValue {

	public static String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
	public static String WEIXIN_APP_SECRET="YOUR_WEIXIN_APP_SECRET";

	public static String WEIBO_KEY = "YOUR_WEIBO_KEY";

	public static String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

	public static String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

	public static String SCOPE = "";

	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

}
