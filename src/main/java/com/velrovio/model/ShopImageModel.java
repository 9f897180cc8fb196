/*
 * Holds shop image data plus a ret and msg pair: the main image, logo, background, honor images
 * and a list of shuffling entries. Each shuffling entry has an image and an associate type, id and
 * name.
 */
package com.velrovio.model;

import java.util.List;

public class ShopImageModel {
    public int ret;
    public String msg;
    public String image;
    public String logo;
    public String background_image;
    public List<String> honor;
    public List<shuffling> shuffling_image;

    public class shuffling {
        public String image;
        public String associate_type;
        public String associate_id;
        public String associate_name;
    }
}
