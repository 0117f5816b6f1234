/*
 * Pairs an image string with a list of PackageDataDentPaint entries, both filled by Gson. Unlike
 * PackageDetail, it is not Serializable.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageDetailDentPaint {

    public String getImg() {
        return img;
    }

    @SerializedName("img")
    private String img;

    /**
     * Read from the JSON key "list". The getter hands back this same list, so changes made through
     * it change this object.
     */
    @SerializedName("list")
    private ArrayList<PackageDataDentPaint> packageFinalDetailArrayList;

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<PackageDataDentPaint> getPackageFinalDetailArrayList() {
        return packageFinalDetailArrayList;
    }

    public void setPackageFinalDetailArrayList(ArrayList<PackageDataDentPaint> packageFinalDetailArrayList) {
        this.packageFinalDetailArrayList = packageFinalDetailArrayList;
    }
}
