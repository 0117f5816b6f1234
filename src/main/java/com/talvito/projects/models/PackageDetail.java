/*
 * Holds one service entry read from JSON: a service name, an action and an image string, each
 * mapped by Gson from its matching key. All three have getters and setters, and Serializable lets
 * an instance go through Java object serialization.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageDetail implements Serializable {

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_action() {
        return service_action;
    }

    public void setService_action(String service_action) {
        this.service_action = service_action;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @SerializedName("service_name")
    private String service_name;

    @SerializedName("service_action")
    private String service_action;

    @SerializedName("img")
    private String img;

}
