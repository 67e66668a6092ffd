/*
 * Holds swim count, lap and time totals together with their matching averages.
 */
package com.rennotec.zw.model;

public class SwimStatisticDetail {
    public int averageSwimCount;
    public int averagelapsNum; //圈数
    public int averageTime;
    public int swimCount;
    public int lapsNum; //圈数
    public int time;
}
