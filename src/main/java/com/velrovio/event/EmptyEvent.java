/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.velrovio.event;

public class EmptyEvent {

}
