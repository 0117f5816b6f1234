/*
 * Gson target for a reply body that can carry a Herders object, an error message and the user's
 * BasicUserData.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("headers")
    private Herders headers;
    /**
     * Has a getter but no setter; it is null when the reply has no error_msg key.
     */
    @SerializedName("error_msg")
    private String error_msg;
    /**
     * Decoded from the user key even though the Java name differs.
     */
    @SerializedName("user")
    private BasicUserData userDetails;

    public Herders getHeaders() {
        return headers;
    }

    public void setHeaders(Herders headers) {
        this.headers = headers;
    }

    public String getError_msg() {
        return error_msg;
    }

    public BasicUserData getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(BasicUserData userDetails) {
        this.userDetails = userDetails;
    }
}
