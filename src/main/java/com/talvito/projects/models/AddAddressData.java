package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /add_address: status, msg and the id of the address just added.
 */
public class AddAddressData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private AddedAddress data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public AddedAddress getData() {
        return data;
    }

    /**
     * The data object of the reply: the new address id.
     */
    public static class AddedAddress {
        @SerializedName("address_id")
        private String addressId;

        public String getAddress_id() {
            return addressId;
        }
    }
}
