package com.caldavan.ganggartoonandroid.activity.callback;

import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;

/**
 * Receives the item a list row was tapped for, so the host screen can open it.
 */
public interface MainCallback {
    void onMovieClick(Anime anime);
}
