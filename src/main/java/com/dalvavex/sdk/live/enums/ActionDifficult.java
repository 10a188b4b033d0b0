/*
 * Gives each of three difficulties an engine number through getValue, but parcels carry the
 * ordinal rather than that number, and the creator restores it with values()[read int].
 */
package com.dalvavex.sdk.live.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How hard an action is to pass, with the engine's numbers.
 */
public enum ActionDifficult implements Parcelable {
    EASY(0), NORMAL(1), HARD(2);

    private final int value;

    ActionDifficult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<ActionDifficult> CREATOR = new Creator<ActionDifficult>() {
        @Override
        public ActionDifficult createFromParcel(Parcel in) {
            // Reads back by position in values(), so any int outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[in.readInt()];
        }

        @Override
        public ActionDifficult[] newArray(int size) {
            return new ActionDifficult[size];
        }
    };
}
