/*
 * Groups per-period entry lists of type T for week, month and year with a StatisticDetails of D
 * summaries for the same periods.
 */
package com.rennotec.zw.model;

import java.util.List;

public class StatisticsModel<T, D> {
    public StatisticDetails<D> details;
    public List<T> weekData;
    public List<T> monthData;
    public List<T> yearData;

    /**
     * details prints through StatisticDetails' default Object toString, so only its class name and
     * hash appear.
     */
    @Override
    public String toString() {
        return "StatisticsModel{" +
                "details=" + details +
                ", weekData=" + weekData +
                ", monthData=" + monthData +
                ", yearData=" + yearData +
                '}';
    }
}
