// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): told when the chat connection comes and goes.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
