/*
 * Package-private Gson shape of a status, a message and a nested SignInRespose object, with no
 * accessors.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

class CarModelResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private SignInRespose data;
}
