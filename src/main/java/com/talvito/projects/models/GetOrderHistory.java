/*
 * Gson envelope for an order history: a status, a message and a list of OrderHistoyResponse
 * entries.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderHistory {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Null, not empty, when data is missing, whereas an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<OrderHistoyResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderHistoyResponse> getData() {
        return data;
    }
}
