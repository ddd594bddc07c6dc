/*
 * A plain holder pairing one decoded video bitmap with its playback timestamp.
 */
package com.lib.player;

import android.graphics.Bitmap;

public class Frame {
    public double timestamp;
    public Bitmap bitmap;
}
