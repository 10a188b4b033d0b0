/*
 * Gives the four actions engine numbers 1 to 4 through getValue, while parcels carry the ordinal,
 * 0 to 3, and the creator maps it back by position.
 */
package com.dalvavex.sdk.live.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The liveness actions, with the engine's numbers for them.
 */
public enum ActionType implements Parcelable {
    BLINK(1), MOUTH(2), NOD(3), SHAKE(4);

    private final int value;

    ActionType(int value) {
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
        // The ordinal is written, not the value: SHAKE goes in as 3 though getValue gives 4, so a
        // parcel's int is never the engine number.
        dest.writeInt(ordinal());
    }

    public static final Creator<ActionType> CREATOR = new Creator<ActionType>() {
        @Override
        public ActionType createFromParcel(Parcel in) {
            // Any int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return values()[in.readInt()];
        }

        @Override
        public ActionType[] newArray(int size) {
            return new ActionType[size];
        }
    };
}
