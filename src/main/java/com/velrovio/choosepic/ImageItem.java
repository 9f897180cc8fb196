package com.velrovio.choosepic;

import java.io.Serializable;

/**
 * One picture of an album, by its file path.
 */
public class ImageItem implements Serializable {

    private final String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
