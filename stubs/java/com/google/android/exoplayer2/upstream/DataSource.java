// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): where media bytes come from.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
