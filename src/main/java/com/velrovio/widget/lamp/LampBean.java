/*
 * Serializable pair of title and info text for one lamp entry.
 */
package com.velrovio.widget.lamp;

import java.io.Serializable;

public class LampBean implements Serializable {
    public String title;
    public String info;
}
