// Stand-in for Google Fit's DataSet (com.google.android.gms.fitness.data): the data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    /** A point of this set's data type; add puts it in the set. */
    public DataPoint createDataPoint() {
        return new DataPoint(source.dataType);
    }

    public void add(DataPoint point) {
        points.add(point);
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }

    public DataType getDataType() {
        return source.dataType;
    }
}
