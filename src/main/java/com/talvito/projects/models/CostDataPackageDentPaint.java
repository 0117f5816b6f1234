/*
 * Gson wrapper for a costing list of CostingPackagesDentPaint entries. It has the same shape as
 * CostDataPackage but a different element type.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostDataPackageDentPaint {

    /**
     * Public field, so it can be written directly as well as through setCosting.
     */
    @SerializedName("costing")
    public ArrayList<CostingPackagesDentPaint> costing;

    public ArrayList<CostingPackagesDentPaint> getCosting() {
        return costing;
    }

    public void setCosting(ArrayList<CostingPackagesDentPaint> costing) {
        this.costing = costing;
    }
}
