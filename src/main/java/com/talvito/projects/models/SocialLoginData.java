/*
 * Holds a user record parsed from JSON: a numeric id, name, user type, email, two phone fields and
 * a voucher id. Only mobile_no and vouchar_id have setters.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class SocialLoginData {
    /**
     * Stays 0 when the key is missing, since it is a primitive int.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("user_type")
    private String user_type;
    /**
     * The separate keys mobile_number and mobile_no fill separate fields, so a reply carrying only
     * one of them leaves the other null.
     */
    @SerializedName("mobile_number")
    private String mobile_number;
    @SerializedName("mobile_no")
    private String mobile_no;
    @SerializedName("email")
    private String email;
    @SerializedName("vouchar_id")
    private String vouchar_id;

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public String getVouchar_id() {
        return vouchar_id;
    }

    public void setVouchar_id(String vouchar_id) {
        this.vouchar_id = vouchar_id;
    }
}
