// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the default container formats.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
