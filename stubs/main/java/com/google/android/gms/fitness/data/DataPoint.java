// Stand-in for Google Fit's DataPoint (com.google.android.gms.fitness.data): field values of one data type
// over a time interval.
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final Map<Field, Value> values = new LinkedHashMap<>();
    private long startMillis;
    private long endMillis;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
        for (Field field : dataType.getFields()) values.put(field, new Value());
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        // Times are kept in whole milliseconds, so a finer unit loses its remainder here, while
        // Google Fit keeps nanoseconds.
        startMillis = unit.toMillis(start);
        endMillis = unit.toMillis(end);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return values.get(field);
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "DataPoint{" + dataType + " " + startMillis + "-" + endMillis + " " + values + "}";
    }
}
