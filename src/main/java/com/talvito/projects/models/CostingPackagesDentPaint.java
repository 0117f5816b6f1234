/*
 * One costing entry, holding the list of PackageDetailDentPaint items found under the pckg key.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostingPackagesDentPaint {

    /**
     * The Java name differs from the JSON key. Renaming the field leaves decoding unchanged, but
     * editing the annotation value stops the list from being filled.
     */
    @SerializedName("pckg")
    private ArrayList<PackageDetailDentPaint> packageDetailArrayList;

    public ArrayList<PackageDetailDentPaint> getPackageDetailArrayList() {
        return packageDetailArrayList;
    }

    public void setPackageDetailArrayList(ArrayList<PackageDetailDentPaint> packageDetailArrayList) {
        this.packageDetailArrayList = packageDetailArrayList;
    }
}
