/*
 * Keeps a static list of VideoControllerView objects so that one player can pause all the others.
 */
package com.caldavan.ganggartoonandroid.helper;

import com.caldavan.ganggartoonandroid.activity.main.player2.VideoControllerView;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is static; a view is removed when its player's view is destroyed.
 */
public class ItemRegistry {

    /**
     * All fields are static, so the object from getInstance holds no state of its own. Static and
     * instance calls share one list.
     */
    private static ItemRegistry instance;
    private static List<VideoControllerView> items = new ArrayList<>();
    private static Episode controller;

    public static ItemRegistry getInstance(){
        if(instance == null){
            instance = new ItemRegistry();
        }

        return instance;
    }
    /**
     * There is no duplicate check: registering a view twice adds two entries, and unregister
     * removes only the first.
     */
    public static void register(VideoControllerView item){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(item);
    }
    public static void unregister(VideoControllerView item){
        items.remove(item);
    }
    /**
     * Compares by reference and calls pausePlayback on every other registered entry.
     */
    public static void deselectOthers(VideoControllerView item){
        for(int i = 0; i < items.size(); i++){
            if(item != items.get(i)){
                items.get(i).pausePlayback();
            }
        }
    }
    public void setController(Episode episode){
        controller = episode;
    }

}
