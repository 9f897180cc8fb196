package com.velrovio.chat;

/**
 * These are the three outcomes of a permission lookup. NOT_FOUND is kept separate from DENIED.
 */
enum Permissions {
    /**
     * Permission is granted
     */
    GRANTED,
    /**
     * Permission is denied
     */
    DENIED,
    /**
     * Permission is not found
     */
    NOT_FOUND
}
