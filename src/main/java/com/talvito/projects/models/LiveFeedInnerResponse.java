/*
 * Gson target for one live-feed item: its id, file path, description and station status.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class LiveFeedInnerResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("file_path")
    private String file_path;

    @SerializedName("description")
    private String description;

    /**
     * Decoded as text here, whereas OrderHistoyResponse decodes a key of the same name as an int.
     */
    @SerializedName("station_status")
    private String station_status;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getStation_status() {
        return station_status;
    }

    public String getFile_path() {
        return file_path;
    }
}
