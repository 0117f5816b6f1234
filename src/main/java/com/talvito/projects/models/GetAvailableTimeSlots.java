/*
 * Gson fills status, msg and the slot list from the reply, with the list taken from the key data.
 * A missing status reads as 0, and an absent data key leaves the list null.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of /station_timing/{station_id}/{date}: status, msg and the day's time slots.
 */
public class GetAvailableTimeSlots {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private ArrayList<TimeSlotsList> timeDataList;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<TimeSlotsList> getTimeDataList() {
        return timeDataList;
    }
}
