/*
 * Generic holder that ties one data item of type T to x, y and y2 values.
 */
package com.rennotec.zw.model;

public class ChartWrapper<T> {
    public T data;
    public float x;
    public float y;
    public float y2;
}
