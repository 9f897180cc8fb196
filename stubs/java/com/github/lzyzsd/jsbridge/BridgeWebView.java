// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): a WebView whose pages call registered Java handlers through window.WebViewJavascriptBridge.callHandler(name, data, callback).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * The injected script's init and registerHandler do nothing, so a page cannot register
     * handlers for Java to call, unlike JsBridge, where pages can; only page-to-Java calls through
     * callHandler work here.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "init:function(h){},registerHandler:function(name,h){},"
            + "callHandler:function(name,data,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + "JsBridgeNative.callHandler(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Called by the page's script: runs the handler on the main thread and sends its answer back. */
    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            // A call to an unregistered name is dropped and its callback is never answered.
            if (handler == null) return;
            handler.handler(data, response -> evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null));
        });
    }
}
