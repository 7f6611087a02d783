/*
 * Letterboxes video in a TextureView by scaling and centring its content to the video's aspect
 * ratio.
 */
package com.caldavan.ganggartoonandroid.utils;

import android.graphics.Matrix;
import android.view.TextureView;

public class TextureAspectUtils {
    /**
     * The view must already be laid out, because a zero width or height makes the scale divide by
     * zero.
     */
    public static void fitTextureToRatio(TextureView textureView, float videoWidth, float videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        int finalWidth;
        int finalHeight;
        int xOffset;
        int yOffset;
        // Height per unit of width; for 1920x1080 video the ratio is 0.5625.
        float ratio = videoHeight / videoWidth;

        // For a 1080x1920 view, 1080 x 0.5625 is 607.5, truncated to 607, and since 1920 > 607 the
        // width is the limit, giving 1080x607.
        if (viewHeight > (int) (viewWidth * ratio)) {
            // limited by narrow width; restrict height
            finalHeight = (int) (viewWidth * ratio);
            finalWidth = viewWidth;
        } else {
            // limited by short height; restrict width
            finalHeight = viewHeight;
            finalWidth = (int) (viewHeight / ratio);
        }

        // Centres the scaled image; in the example, xOffset is 0 and yOffset is (1920-607)/2 =
        // 656.
        xOffset = (viewWidth - finalWidth) / 2;
        yOffset = (viewHeight - finalHeight) / 2;

        Matrix transformMatrix = new Matrix();
        textureView.getTransform(transformMatrix);
        // setScale replaces the matrix copied by getTransform, and it scales about the origin, so
        // the stretched full-view content shrinks to the target size in the top-left corner (1.0
        // by about 0.316 in the example).
        transformMatrix.setScale((float) finalWidth / viewWidth, (float) finalHeight / viewHeight);
        // The translation is applied after the scale, so it moves the already-shrunk image into
        // the centre.
        transformMatrix.postTranslate(xOffset, yOffset);
        textureView.setTransform(transformMatrix);
    }
}
