package com.rennotec.hardsdkdemo.ProductNeed.entity;

public enum DateType {
    DATE_TYPE, // 天的类型
    MONTH_TYPE, // 月的类型
    YEAR_TYPE,// 年的类型
}
