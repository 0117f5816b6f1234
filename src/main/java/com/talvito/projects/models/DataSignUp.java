/*
 * Gson target holding only a Herders object under the headers key, with a getter and no setter.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class DataSignUp {
    @SerializedName("headers")
    private Herders headers;

    public Herders getHeaders() {
        return headers;
    }
}
