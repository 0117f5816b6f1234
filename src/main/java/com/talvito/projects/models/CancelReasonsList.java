package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One reason of /get_cancel_reason. The id is a numeric String.
 */
public class CancelReasonsList {
    @SerializedName("id")
    private String id;

    @SerializedName("reason")
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
