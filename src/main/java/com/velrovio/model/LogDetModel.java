/*
 * An empty class with no fields or methods.
 */
package com.velrovio.model;

public class LogDetModel {
}
