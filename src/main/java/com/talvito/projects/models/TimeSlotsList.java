/*
 * Describes one time slot parsed from JSON: an integer status, a value, time text and the pick_up
 * key, which lands in pickUpValue.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class TimeSlotsList {

    @SerializedName("status")
    private int status;

    @SerializedName("value")
    private String value;

    @SerializedName("time")
    private String time;

    public String getPickUpValue() {
        return pickUpValue;
    }

    public void setPickUpValue(String pickUpValue) {
        this.pickUpValue = pickUpValue;
    }

    /**
     * Only this field has a setter, so it can be replaced after parsing, while the other fields
     * have getters only.
     */
    @SerializedName("pick_up")
    private String pickUpValue;

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
