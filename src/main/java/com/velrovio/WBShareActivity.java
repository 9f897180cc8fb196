/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.velrovio;

public class WBShareActivity {
    
}
