/*
 * Gson target for a status, a message and the list of CancelReasonsList entries under data.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCancelReasonData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Public, so code can replace it without calling the setter. The Java name differs from the
     * data key, and renaming the field does not affect decoding.
     */
    @SerializedName("data")
    public ArrayList<CancelReasonsList> cancelReasonsLists;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CancelReasonsList> getCancelReasonsLists() {
        return cancelReasonsLists;
    }

    public void setCancelReasonsLists(ArrayList<CancelReasonsList> cancelReasonsLists) {
        this.cancelReasonsLists = cancelReasonsLists;
    }
}
