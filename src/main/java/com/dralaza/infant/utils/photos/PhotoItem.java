/*
 * One image in an album: its file path and a selection flag whose starting value the caller
 * supplies.
 */
package com.dralaza.infant.utils.photos;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 8682674788506891598L;
    public boolean select;
    public String imageFilePath;

    public PhotoItem(boolean select, String imageFilePath) {
        this.select = select;
        this.imageFilePath = imageFilePath;
    }
}
