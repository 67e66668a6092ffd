package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * One alarm of the band.
 */
public class Clock {
    public int serial;          // 0-based index
    public String tip;          // alarm name
    public String time;         // HH:mm
    public int repeat;          // bit0 Monday ... bit6 Sunday
    public boolean isEnable;
}
