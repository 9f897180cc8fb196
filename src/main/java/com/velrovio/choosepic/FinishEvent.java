package com.velrovio.choosepic;

/**
 * Posted when the picking is done: the picker screens close and hand the selection back.
 */
public class FinishEvent {

    public boolean isFinish;

    public FinishEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
