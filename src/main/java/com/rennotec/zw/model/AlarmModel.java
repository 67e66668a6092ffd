package com.rennotec.zw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm as the alarm screens show it: name, time "HH:mm", repeat text ("Everyday", "Workday"
 * or day names such as "Mon,Wed") and on/off. Parcelable so it travels in a Bundle.
 */
public class AlarmModel implements Parcelable {

    public String name;
    public String time;
    public String repeat;
    public boolean state;

    public AlarmModel() {
    }

    protected AlarmModel(Parcel in) {
        name = in.readString();
        time = in.readString();
        repeat = in.readString();
        state = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(repeat);
        dest.writeByte((byte) (state ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmModel> CREATOR = new Creator<AlarmModel>() {
        @Override
        public AlarmModel createFromParcel(Parcel in) {
            return new AlarmModel(in);
        }

        @Override
        public AlarmModel[] newArray(int size) {
            return new AlarmModel[size];
        }
    };
}
