/*
 * Wraps one money amount as text in a serializable object.
 */
package com.velrovio.bean;

import java.io.Serializable;

/**
 * 上次价格
 */
public class MemoryPriceBean implements Serializable {

    public String money;

}
