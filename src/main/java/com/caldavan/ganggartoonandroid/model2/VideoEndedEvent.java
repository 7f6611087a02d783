package com.caldavan.ganggartoonandroid.model2;

/**
 * Posted on the event bus when a video has played to its end.
 */
public class VideoEndedEvent {

    /**
     * Title of the video that ended; null unless setTitle was called.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

}
