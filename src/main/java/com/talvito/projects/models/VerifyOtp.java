package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /check_otp/: status, msg and, on success, the user's id, voucher id and points.
 */
public class VerifyOtp {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private VerifiedUser data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public VerifiedUser getData() {
        return data;
    }

    /**
     * The data object of the reply. The id is boxed: callers call toString() on it.
     */
    public static class VerifiedUser {
        @SerializedName("id")
        private Integer id;

        @SerializedName("vouchar_id")
        private String voucharId;

        @SerializedName("points")
        private String points;

        public Integer getId() {
            return id;
        }

        public String getVouchar_id() {
            return voucharId;
        }

        public String getPoints() {
            return points;
        }
    }
}
