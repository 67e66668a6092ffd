/*
 * Plain holder of calendar parts, such as year, month, day and the week numbers, alongside the
 * matching Date.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.util.Date;

public class Week {
    public int year;
    public int month;
    public int day;
    public int weekOfYear;
    public int dayOfWeek;
    public Date date;
}
