/*
 * Holds one task in detail: content, title, level, deadline, creator, assigned employees, counts,
 * pictures and a list of process entries.
 */
package com.velrovio.model;

import java.util.List;

public class TaskDetModel {

    public String content;
    public String title;
    public int level;
    public long deadline;
    public int employee_id;
    public String employee_name;
    public String reply_nick_name;
    /**
     * The assigned employee ids and names are each kept as one string, not as lists.
     */
    public String process_employee_ids;
    public String process_employee_names;
    public int id;
    public long add_time;
    public int processed_num;
    public String employee_pic;
    public int un_processed_num;

    public List<String> pic;
    public List<process> process;

    /**
     * process is a non-static inner class with the same name as the field above. Its times are
     * longs and its reply images are a String array.
     */
    public class process {
        public int status;
        public String process_employee_pic;
        public int process_id;
        public long reply_time;
        public int reply_type;
        public int is_replied;
        public String review;
        public long done_time;
        public String result_name;
        public String reply_nick_name;
        public int result_id;
        public String nick_name;
        public String result_content;

        public String[] image;
    }

}
