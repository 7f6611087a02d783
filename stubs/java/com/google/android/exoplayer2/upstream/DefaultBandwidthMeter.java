// Stand-in for ExoPlayer 2 (plain stand-in for the renderer): the bandwidth meter (measures nothing here).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
