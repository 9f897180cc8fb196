/*
 * Supplies the text and title shown for each scrolled data item.
 */
package com.velrovio.widget.lamp;

public interface AutoScrollData<T> {
    String getTextInfo(T data);

    String  getTextTitle(T data);

}
