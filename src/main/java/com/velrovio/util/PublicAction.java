/*
 * Printer steps around each receipt copy through the HPRT helper: reset line spacing before, feed
 * blank paper after, and report GBK as the text charset. It holds no state, so the steps run once
 * per copy in any order.
 */
package com.velrovio.util;

import android.content.Context;

import HPRTAndroidSDK.HPRTPrinterHelper;

/**
 * 小票打印每一份前后的打印机动作，编码按简体中文
 */
public class PublicAction {

    private static final String ENCODE = "GBK";
    private static final int FEED_LINES = 5;

    public PublicAction(Context context) {
    }

    public String LanguageEncode() {
        return ENCODE;
    }

    public void BeforePrintAction() {
        HPRTPrinterHelper.SetDefaultTextLineSpace();
    }

    /**
     * 打完走纸几行，便于撕纸
     */
    public void AfterPrintAction() {
        // Builds FEED_LINES newlines, five here, and sends them as one text, so the paper moves
        // five lines in a single call.
        StringBuilder feed = new StringBuilder();
        for (int i = 0; i < FEED_LINES; i++) {
            feed.append('\n');
        }
        HPRTPrinterHelper.PrintText(feed.toString());
    }
}
