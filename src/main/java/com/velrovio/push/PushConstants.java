/*
 * Holds the push app key, message secret and channel name that PushHelper passes to the Umeng SDK
 * calls.
 */
package com.velrovio.push;

public class PushConstants {

    /**
     * 应用的appKey
     */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * app的secret
     */
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";


    /**友盟渠道**/
    public static final String CHANNEL = "Umeng";
}
