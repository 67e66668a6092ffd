package com.rennotec.zw.util;

import com.rennotec.zw.model.StatisticsModel;

/**
 * Receives the week, month and year figures a statistic page got from DataRepo.
 */
public interface StatisticDataListener {
    void onGetData(StatisticsModel model);
}
