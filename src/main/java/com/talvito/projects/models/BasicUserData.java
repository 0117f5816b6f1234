/*
 * Gson target for a user's name, email, mobile number and cart count.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class BasicUserData {
    @SerializedName("name")
    private String name;

    @SerializedName("email_id")
    private String email_id;

    /**
     * Decoded as a string, so callers parse it before doing arithmetic. An absent key leaves it
     * null rather than 0.
     */
    @SerializedName("cart_count")
    private String cart_count;

    @SerializedName("mobile_number")
    private String mobile_number;

    public String getCart_count() {
        return cart_count;
    }

    public String getName() {
        return name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
