package com.caldavan.ganggartoonandroid.model2;

/**
 * Type with no fields or behaviour of its own.
 */
public class Placeholder {

}
