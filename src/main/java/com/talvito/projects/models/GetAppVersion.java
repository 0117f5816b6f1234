package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /get_app_version/: status and msg.
 */
public class GetAppVersion {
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
