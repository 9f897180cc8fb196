// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
