/*
 * Declares an empty Presenter type that HomeAdapter implements and passes to HomeAdapterDelegate's
 * constructor.
 */
package com.caldavan.ganggartoonandroid.activity.main.home.adapter;

public interface HomeContract {

    interface Presenter {

    }

}
