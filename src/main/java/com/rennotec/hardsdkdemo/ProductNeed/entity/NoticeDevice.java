/*
 * Serializable holder of an app's name, package info and avatar string.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.io.Serializable;

public class NoticeDevice implements Serializable {

    public String appName;
    public String packageInfo;

    public String appAvator;

}
