// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): answers a call from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
