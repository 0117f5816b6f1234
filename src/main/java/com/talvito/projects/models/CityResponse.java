/*
 * Gson target for one city: its id, state id and name.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class CityResponse {
    @SerializedName("id")
    private String id;

    /**
     * A primitive int while id is a string; a non-numeric state_id value makes Gson throw a
     * JsonSyntaxException during decoding.
     */
    @SerializedName("state_id")
    private int state_id;

    @SerializedName("city_name")
    private String city_name;

    public int getState_id() {
        return state_id;
    }

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
