// Stand-in for Google Fit's DataType (com.google.android.gms.fitness.data): a named kind of fitness data and
// its fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    /**
     * Google Fit names this type with a com.google. prefix, which the stub leaves off.
     */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("step_count.delta", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("aggregate.step_count.delta", Field.FIELD_STEPS);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return name;
    }
}
