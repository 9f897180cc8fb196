/*
 * Ad list entry made of a name, a url and an image string.
 */
package com.velrovio.model;

public class AdListModel {
    public String name;
    public String url;
    public String image;
}
