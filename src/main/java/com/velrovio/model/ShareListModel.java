/*
 * Holds one shared post row: id, title, author name and add time as a long.
 */
package com.velrovio.model;

public class ShareListModel {
    public int id;
    public String title;
    public String nick_name;
    public long add_time;
}
