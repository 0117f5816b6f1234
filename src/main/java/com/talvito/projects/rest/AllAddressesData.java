/*
 * Gson fills status, msg and the address list from the reply. An absent status reads as 0, and an
 * absent data key leaves the list null, so callers must check before iterating.
 */
package com.talvito.projects.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /address_list/{id}: status, msg and the user's saved addresses.
 */
public class AllAddressesData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<AvailableDataAddress> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<AvailableDataAddress> getData() {
        return data;
    }
}
