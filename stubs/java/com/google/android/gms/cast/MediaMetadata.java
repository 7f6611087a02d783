// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): the description of cast media; nothing is ever sent, so it keeps nothing.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public MediaMetadata(int mediaType) {
    }

    /**
     * Keeps nothing; Cast's class stores it.
     */
    public void putString(String key, String value) {
    }

    public void addImage(WebImage image) {
    }
}
