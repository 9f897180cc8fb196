/*
 * Contract for screens that report which AddFragPageName page they show.
 */
package com.velrovio.frag;

public interface AddFragContext {
    AddFragPageName getPageName();
}
