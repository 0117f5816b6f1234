/*
 * Gson envelope pairing a status and a message with the BasicUserData body under data.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class GetUserBasicDetail {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * The Java name differs from the data key; only the annotation value decides which key fills
     * it.
     */
    @SerializedName("data")
    private BasicUserData basicData;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public BasicUserData getBasicData() {
        return basicData;
    }
}
