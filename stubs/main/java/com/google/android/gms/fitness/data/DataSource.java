// Stand-in for Google Fit's DataSource (com.google.android.gms.fitness.data): who produced a data set, and
// of which data type.
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    final DataType dataType;
    final String appPackageName;
    final String streamName;
    final int type;

    private DataSource(Builder builder) {
        dataType = builder.dataType;
        appPackageName = builder.appPackageName;
        streamName = builder.streamName;
        type = builder.type;
    }

    public static final class Builder {
        private DataType dataType;
        private String appPackageName;
        private String streamName = "";
        private int type;

        public Builder setAppPackageName(Context context) {
            appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Builds without any check, so a missing data type stays null, while Google Fit's builder
         * throws IllegalStateException when no data type is set.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
