/*
 * Declares an empty class with no fields or methods.
 */
package com.velrovio.model;

public class RequisitionWareMode {
}
