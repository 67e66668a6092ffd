/*
 * Shows two blood pressure readings taken from a list in one card. bindData scans the list once to
 * pick the reading with the lowest systolic value and the one with the highest diastolic value.
 * Each reading is shown as "systolic/diastolic" with an HH:mm time from getFormatDate. A null or
 * empty list shows placeholder strings instead.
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
import java.util.List;
import java.util.Locale;

public class BloodViewHolder extends RecyclerView.ViewHolder {
    TextView tvLowBP;
    TextView tvMeasuredTime;
    TextView tvHighBp;
    TextView tvHighMeasuredTime;

    public BloodViewHolder(View itemView) {
        super(itemView);
        tvLowBP = (TextView) itemView.findViewById(R.id.tvLowBP);
        tvMeasuredTime = (TextView) itemView.findViewById(R.id.tv_measured_time);
        tvHighBp = (TextView) itemView.findViewById(R.id.tvHighBp);
        tvHighMeasuredTime = (TextView) itemView.findViewById(R.id.tv_high_measured_time);
    }

    public void bindData(List<BloodPressure> dataList) {
        // Both value fields and both time fields get placeholders, so nothing left from an earlier
        // binding stays visible.
        if (dataList == null || dataList.size() == 0) {
            tvLowBP.setText(R.string.no_blood_data);
            tvHighBp.setText(R.string.no_blood_data);
            tvMeasuredTime.setText(R.string.no_blood_time);
            tvHighMeasuredTime.setText(R.string.no_blood_time);
        } else {
            BloodPressure bpHigh = null;
            BloodPressure bpLow = null;
            // lowest reading by systolic value, highest by diastolic value
            for (BloodPressure bloodPressure : dataList) {
                // The strict comparisons keep the earliest reading on ties. For example, with
                // 120/80, 110/90 and 110/70, the low is 110/90 (the first 110) and the high is
                // also 110/90, so both rows can show the same reading.
                if (bpLow == null || (bloodPressure.systolicPressure < bpLow.systolicPressure)) {
                    bpLow = bloodPressure;
                }
                if (bpHigh == null || (bloodPressure.diastolicPressure > bpHigh.diastolicPressure)) {
                    bpHigh = bloodPressure;
                }
            }
            // bpLow and bpHigh were set on the first pass of the loop, because the list has at
            // least one element here.
            tvLowBP.setText(String.format(Locale.CHINA, "%d/%d", bpLow.systolicPressure, bpLow.diastolicPressure));
            tvMeasuredTime.setText(getFormatDate(bpLow.testMomentTime));
            tvHighBp.setText(String.format(Locale.CHINA, "%d/%d", bpHigh.systolicPressure, bpHigh.diastolicPressure));
            tvHighMeasuredTime.setText(getFormatDate(bpHigh.testMomentTime));
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into "HH:mm". It returns an empty string when
     * parsing fails.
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
