package com.caldavan.ganggartoonandroid.model2;

/**
 * Posted on the event bus when the user's wishlist or loves changed.
 */
public class FavoriteChangedEvent {

}
