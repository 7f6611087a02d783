package com.caldavan.ganggartoonandroid.model2;

/**
 * Holds a title that can be set but not read back.
 */
public class TitleHolder {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

}
