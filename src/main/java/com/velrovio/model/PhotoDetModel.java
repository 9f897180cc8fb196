/*
 * Holds one photo record with its type, add time, text, visit name and a list of picture strings.
 */
package com.velrovio.model;

import java.util.List;

public class PhotoDetModel {
    public String id;
    public String type_id;
    public long add_time;
    public String content;
    public String visit_name;

    public List<String> pic;

}
