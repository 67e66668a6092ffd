/*
 * Holds two public string fields, tName and tid, with no behaviour.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

public class TestInfo {
    public String tName;
    public String tid;

}
