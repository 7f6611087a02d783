// Stand-in for the mediarouter library's MediaRouteButton (plain stand-in for the device, no cast device is ever found): an ordinary view, inflatable from XML.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws no cast icon, unlike the library's button.
 */
public class MediaRouteButton extends View {

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
