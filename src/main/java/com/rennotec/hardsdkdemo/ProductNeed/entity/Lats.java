package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * One point of an rtk workout track.
 */
public class Lats {
    public float lng;
    public float lat;

    public Lats(float lng, float lat) {
        this.lng = lng;
        this.lat = lat;
    }
}
