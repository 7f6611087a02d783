// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): an image at a URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {

    /**
     * Drops the url; Cast keeps it.
     */
    public WebImage(Uri url) {
    }
}
