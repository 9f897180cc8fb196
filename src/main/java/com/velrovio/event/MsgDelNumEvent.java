/*
 * Carries one int count, set at construction and changeable later through setDelnum.
 */
package com.velrovio.event;

public class MsgDelNumEvent {
    public MsgDelNumEvent(int delnum) {
        this.delnum = delnum;
    }

    private int delnum;

    public int getDelnum() {
        return delnum;
    }

    public void setDelnum(int delnum) {
        this.delnum = delnum;
    }
}
