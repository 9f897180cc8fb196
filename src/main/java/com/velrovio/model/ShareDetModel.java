/*
 * Holds one shared post with its text, time, author, title, image array and replies.
 */
package com.velrovio.model;

import java.util.List;

public class ShareDetModel {

    public String id;
    public String content;
    public String add_time;
    public String nick_name;
    public String title;
    public String[] image;

    public List<reply_list> reply_list;

    /**
     * reply_list is a non-static inner class with the same name as the field above, and its
     * comment_time is a long.
     */
    public class reply_list {

        public String share_detail_id;
        public String nick_name;
        public long comment_time;
        public String comment_pic;
        public String content;
    }
}
