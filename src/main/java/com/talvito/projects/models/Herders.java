/*
 * Gson target for two strings read from the level_one and level_two keys, exposed through getters
 * only.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class Herders {
    @SerializedName("level_one")
    private String level_one;

    @SerializedName("level_two")
    private String level_two;

    public String getLevel_one() {
        return level_one;
    }

    public String getLevel_two() {
        return level_two;
    }
}
