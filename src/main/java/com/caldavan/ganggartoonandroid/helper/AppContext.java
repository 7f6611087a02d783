/*
 * Lazily created, process-wide holder for one Context. getContext returns null until setContext
 * runs, and each setContext replaces the value every caller sees.
 */
package com.caldavan.ganggartoonandroid.helper;

import android.content.Context;

public class AppContext {
    private static AppContext instance;
    private Context context;

    private AppContext() {}

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public Context getContext(){
        return this.context;
    }
}
