/*
 * Parcelable holder for four time strings. writeToParcel writes time1, time2, time_in_ and
 * time_out in that order, and the Parcel constructor reads them back in the same order. A new
 * field has to take the same position in both methods, or every later field would be read into the
 * wrong place. CREATOR is what Android uses to rebuild single instances and arrays from a Parcel.
 */
package com.velrovio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockTimeModel implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name when it unparcels the type.
     */
    public static final Creator<ClockTimeModel> CREATOR = new Creator<ClockTimeModel>() {
        @Override
        public ClockTimeModel createFromParcel(Parcel source) {
            return new ClockTimeModel(source);
        }

        @Override
        public ClockTimeModel[] newArray(int size) {
            return new ClockTimeModel[size];
        }
    };

    public String time1;
    public String time2;
    public String time_in_;
    public String time_out;


    @Override
    public int describeContents() {
        // Returns 0 because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on.
        dest.writeString(this.time1);
        dest.writeString(this.time2);
        dest.writeString(this.time_in_);
        dest.writeString(this.time_out);
    }

    public ClockTimeModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them.
     */
    protected ClockTimeModel(Parcel in) {
        this.time1 = in.readString();
        this.time2 = in.readString();
        this.time_in_ = in.readString();
        this.time_out = in.readString();
    }
}
