/*
 * Carries one liveness action, an ActionType plus an ActionDifficult level, between Android
 * components by parcelling both values in a fixed order.
 */
package com.dalvavex.sdk.live.widget.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;

public class Action implements Parcelable {

    private ActionType actionType;
    private ActionDifficult difficulty;

    /**
     * Fields are read in exactly the order writeToParcel writes them, type then difficulty;
     * changing one order without the other swaps or corrupts the values.
     */
    protected Action(Parcel in) {
        actionType = in.readParcelable(ActionType.class.getClassLoader());
        difficulty = in.readParcelable(ActionDifficult.class.getClassLoader());
    }

    /**
     * Parcel uses CREATOR to rebuild single Action objects and Action arrays; together with the
     * protected constructor it is the only shown way to create an instance.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    public ActionType getActionType() {
        return actionType;
    }

    public ActionDifficult getDifficulty() {
        return difficulty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(actionType, flags);
        dest.writeParcelable(difficulty, flags);
    }
}
