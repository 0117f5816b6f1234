package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /delete_address and /vehicle_delete: status and msg.
 */
public class DeleteADDRESS {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
