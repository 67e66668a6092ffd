/*
 * Holds one detail object of type T for each of week, month and year.
 */
package com.rennotec.zw.model;

public class StatisticDetails<T> {
    public T weekDetails;
    public T monthDetails;
    public T yearDetails;
}
