/*
 * Gson target carrying only the error_msg text, exposed through getErrorMsg.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class ErrorData {

    @SerializedName("error_msg")
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
