// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): handles a named call from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
