/*
 * Carries one boolean flag. getModify reads it and setIsmodify replaces it.
 */
package com.velrovio.event;

public class Modify_Event {

    private boolean ismodify;

    public boolean getModify() {
        return ismodify;
    }

    public void setIsmodify(boolean ismodify) {
        this.ismodify = ismodify;
    }

    public Modify_Event(boolean ismodify) {
        this.ismodify = ismodify;
    }
}
