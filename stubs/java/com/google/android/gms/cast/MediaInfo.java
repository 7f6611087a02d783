// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): cast media; nothing is ever sent, so it keeps nothing.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {

    public static class Builder {

        public Builder(String contentId) {
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            return this;
        }

        public Builder setStreamDuration(long durationMs) {
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            return this;
        }

        /**
         * Setters dropped every value; Cast's builder keeps them.
         */
        public MediaInfo build() {
            return new MediaInfo();
        }
    }
}
