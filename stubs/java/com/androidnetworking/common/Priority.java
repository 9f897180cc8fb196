// Stand-in for android-networking 1.0.x (not served by any registry): request priority.
package com.androidnetworking.common;

public enum Priority {LOW, MEDIUM, HIGH, IMMEDIATE}
