/*
 * Public-field holder for a work-view detail entry: grade, position as latitude/longitude strings,
 * content, address, author name, add time, customer and visit names, type and pictures.
 */
package com.velrovio.model;

import java.util.List;

public class WorkSeeDetModel {
    public String id;
    public String grade;
    public String longitude;
    public String latitude;
    public String content;
    public String address;

    public String nick_name;
    public long add_time;
    public String customer_name;
    public String visit_name;
    public String type_id;
    public List<String> pic;

    /**
     * Lists every field in declaration order. A null String field prints as 'null' inside the
     * quotes, and pic prints through the List's own toString, e.g. [a.jpg, b.jpg].
     */
    @Override
    public String toString() {
        return "WorkSeeDetModel{" +
                "id='" + id + '\'' +
                ", grade='" + grade + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", content='" + content + '\'' +
                ", address='" + address + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", add_time=" + add_time +
                ", customer_name='" + customer_name + '\'' +
                ", visit_name='" + visit_name + '\'' +
                ", type_id='" + type_id + '\'' +
                ", pic=" + pic +
                '}';
    }
}
