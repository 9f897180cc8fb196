/*
 * Lets implementers receive the BaseFrag currently marked as selected.
 */
package com.velrovio;

public interface BackHandledInterface{

	public abstract void setSelectedFragment(com.velrovio.BaseFrag selectedFragment);
}
