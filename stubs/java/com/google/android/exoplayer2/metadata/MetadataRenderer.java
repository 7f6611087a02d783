// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the metadata (ID3) renderer's output type; no metadata is sent here.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    public interface Output {
    }
}
