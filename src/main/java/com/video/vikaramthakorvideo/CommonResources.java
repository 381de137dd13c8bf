package com.video.vikaramthakorvideo;

import android.graphics.Bitmap;

/**
 * Pictures handed from one screen to the next.
 */
public class CommonResources {
    /**
     * The photo picked from the gallery, shown by GalleryImageActivity.
     */
    public static Bitmap bmA;
    /**
     * The composed picture that GalleryImageSave shows and shares.
     */
    public static Bitmap lastcreateimage;
}
