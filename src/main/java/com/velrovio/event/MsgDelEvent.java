/*
 * Carries one int count, set at construction and changeable later through setDelnum.
 */
package com.velrovio.event;

public class MsgDelEvent {
    public MsgDelEvent(int delnum) {
        this.delnum = delnum;
    }
    public int getDelnum() {
        return delnum;
    }

    public void setDelnum(int delnum) {
        this.delnum = delnum;
    }

    private int delnum;

}
