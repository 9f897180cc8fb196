/*
 * Carries no data. The event's type alone is the signal.
 */
package com.velrovio.event;

/**
 * 返回
 */
public class BackEvent {


    public BackEvent() {
    }
}
