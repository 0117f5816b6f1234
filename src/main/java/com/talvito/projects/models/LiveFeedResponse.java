package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One stage of a booking's live feed: its name and the feed entries under it.
 */
public class LiveFeedResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("list")
    private List<LiveFeedInnerResponse> list;

    public String getName() {
        return name;
    }

    public List<LiveFeedInnerResponse> getList() {
        return list;
    }
}
