package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /brand_model: status, msg and the brands with their models.
 */
public class CarModel {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private BrandList data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public BrandList getData() {
        return data;
    }

    /**
     * The data object of the reply: the list of brands.
     */
    public static class BrandList {
        @SerializedName("brands")
        private List<Brand> brands;

        public List<Brand> getBrands() {
            return brands;
        }
    }
}
