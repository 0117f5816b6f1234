/*
 * Wraps the list of costing entries that Gson reads from the costing key.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostDataPackage {

    /**
     * Public as well as exposed through accessors, so outside code can replace it directly or
     * through setCosting.
     */
    @SerializedName("costing")
    public ArrayList<CostingPackages> costing;

    public ArrayList<CostingPackages> getCosting() {
        return costing;
    }

    public void setCosting(ArrayList<CostingPackages> costing) {
        this.costing = costing;
    }
}
