/*
 * Serializable album record holding a display name, a photo count, a cover image path and the
 * photo items it contains.
 */
package com.dralaza.infant.utils.photos;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAibum implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list so items can be appended directly; the four-argument constructor
     * replaces it with the given list.
     */
    public ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();
    public String name;
    public int count;
    public String imageFilePath;

    public PhotoAibum() {
    }

    public PhotoAibum(String name, int count, String imageFilePath) {
        this.name = name;
        this.count = count;
        this.imageFilePath = imageFilePath;
    }
    public PhotoAibum(String name, int count, String imageFilePath, ArrayList<PhotoItem> bitList) {
        this.name = name;
        this.count = count;
        this.imageFilePath = imageFilePath;
        this.bitList=bitList;
    }
}
