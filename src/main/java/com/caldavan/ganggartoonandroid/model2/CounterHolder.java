package com.caldavan.ganggartoonandroid.model2;

/**
 * Mutable int count; starts at the constructor value and can be replaced through setCount.
 */
public class CounterHolder {

    private int count;

    public CounterHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
