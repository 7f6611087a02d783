/*
 * Holds one message string, set only through the constructor.
 */
package com.caldavan.ganggartoonandroid.model2;

public class MessageHolder {

    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }
}
