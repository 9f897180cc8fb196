package com.velrovio.choosepic;

import java.util.List;

/**
 *  A picture bucket (album)
 *  Contains multiple image-Item
 *
 */
public class ImageBucket {
    /**
     * Starts at 0; nothing in this class keeps it equal to imageList's size.
     */
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
