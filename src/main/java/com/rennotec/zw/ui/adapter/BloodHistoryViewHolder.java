/*
 * Binds one blood pressure reading into a history row: bindData writes a "BP HH:mm" time label and
 * a "systolic/diastolic" value, with getFormatDate cutting the reading's full timestamp down to
 * hours and minutes.
 */
package com.rennotec.zw.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.ProductNeed.entity.BloodPressure;
import com.rennotec.zw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BloodHistoryViewHolder extends RecyclerView.ViewHolder {
    TextView tvLastMeasureData;
    TextView tvLastMeasureTime;

    public BloodHistoryViewHolder(View itemView) {
        super(itemView);
        tvLastMeasureData = (TextView) itemView.findViewById(R.id.tv_last_measure_data);
        tvLastMeasureTime = (TextView) itemView.findViewById(R.id.tv_last_measure_time);
    }

    public void bindData(BloodPressure data) {
        // If the timestamp can't be parsed, the label shows only "BP ".
        tvLastMeasureTime.setText(String.format("BP %s", getFormatDate(data.testMomentTime)));
        tvLastMeasureData.setText(String.format(Locale.CHINA, "%d/%d", data.systolicPressure, data.diastolicPressure));

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and keeps hours and minutes, so a time part of
     * 08:07:30 gives "08:07". A ParseException only prints its stack trace and leaves the empty
     * result.
     */
    private String getFormatDate(String testTime) {
        String result = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        try {
            Date testDate = sourceFormat.parse(testTime);
            result = timeFormat.format(testDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
