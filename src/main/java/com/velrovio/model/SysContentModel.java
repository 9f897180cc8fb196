package com.velrovio.model;

/**
 * Holds a single text content field and nothing else.
 */
public class SysContentModel {
    public String content;
}
