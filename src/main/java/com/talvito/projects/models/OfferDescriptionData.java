/*
 * Gson target for one offer's details: id, name, image address, description, price figures, two
 * nested Service objects, and a fuel-type error flag with its message. Amount, gst and discount
 * are kept as strings, so callers parse them before doing arithmetic. The primary and secondary
 * services and the two fuel-type fields can be replaced through setters. The other fields have
 * only getters.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;
import com.talvito.projects.models.offer.Service;

public class OfferDescriptionData {
    /**
     * A primitive int, so a missing id decodes to 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("primary")
    private Service primary;

    @SerializedName("secondary")
    private Service secondary;
    /**
     * A string, whereas id is an int, so the two identifiers cannot be compared directly.
     */
    @SerializedName("service_id")
    private String service_id;

    @SerializedName("amount")
    private String amount;

    @SerializedName("gst")
    private String gst;

    @SerializedName("discount")
    private String discount;
    /**
     * A boxed Boolean. An absent key gives null, and testing that null directly in an if statement
     * throws NullPointerException, so Boolean.TRUE.equals(value) avoids the unboxing.
     */
    @SerializedName("show_fuel_type_error")
    private Boolean show_fuel_type_error;
    @SerializedName("fuel_type_error_msg")
    private String fuel_type_error_msg;

    public String getService_id() {
        return service_id;
    }

    public String getName() {
        return name;
    }

    public Service getPrimary() {
        return primary;
    }

    public void setPrimary(Service primary) {
        this.primary = primary;
    }

    public Service getSecondary() {
        return secondary;
    }

    public void setSecondary(Service secondary) {
        this.secondary = secondary;
    }

    public int getId() {
        return id;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getGst() {
        return gst;
    }

    public String getDiscount() {
        return discount;
    }

    public Boolean getShow_fuel_type_error() {
        return show_fuel_type_error;
    }

    public void setShow_fuel_type_error(Boolean show_fuel_type_error) {
        this.show_fuel_type_error = show_fuel_type_error;
    }

    public String getFuel_type_error_msg() {
        return fuel_type_error_msg;
    }

    public void setFuel_type_error_msg(String fuel_type_error_msg) {
        this.fuel_type_error_msg = fuel_type_error_msg;
    }
}
