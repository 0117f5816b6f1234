package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /cart_add; callers read only the status.
 */
public class AddToCart {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
