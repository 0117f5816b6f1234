/*
 * Gson target for a social-login check reply: a status, a message and a list of SocialLoginData
 * entries.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckSocialLogin {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<SocialLoginData> data;

    public List<SocialLoginData> getData() {
        return data;
    }

    /**
     * Stores the given list reference itself, so later edits to that list show through getData.
     */
    public void setData(List<SocialLoginData> data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
