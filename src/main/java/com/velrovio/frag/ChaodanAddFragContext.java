/*
 * Declares one query: whether a warehouse id has already been selected.
 */
package com.velrovio.frag;

public interface ChaodanAddFragContext {

    boolean hasSelectWareHouseId();
}
