/*
 * Gson target for one past booking. The codes status, pay_through, service_pack, order_stage,
 * do_cancel and station_status arrive as ints whose meanings are not defined in this class, while
 * status_to_user carries text. Money figures are doubles, and dates and times stay as strings.
 * Only do_cancel and status_to_user have setters, so those two are the only fields other code can
 * change after decoding.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class OrderHistoyResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("service_booking_number")
    private String serviceBookingNumber;

    @SerializedName("status")
    private int status;

    @SerializedName("pay_through")
    private int payThrough;

    @SerializedName("service_pack")
    private int servicePack;

    @SerializedName("address")
    private String address;

    @SerializedName("requested_date")
    private String requestedDate;

    @SerializedName("requested_time")
    private String requestedTime;

    /**
     * Doubles default to 0.0 when their keys are missing, so a zero discount and an absent one
     * look the same.
     */
    @SerializedName("discount_amount")
    private double discountAmount;

    @SerializedName("amount")
    private double amount;

    @SerializedName("shop_name")
    private String shopName;

    @SerializedName("area")
    private String area;

    @SerializedName("manufacturer_name")
    private String manufacturerName;

    /**
     * A double here, unlike the string pick_up value in CartData.
     */
    @SerializedName("pick_up")
    private double pickup;

    @SerializedName("order_stage")
    private int orderStage;

    @SerializedName("do_cancel")
    private int do_cancel;
    /**
     * An int here but a string in LiveFeedInnerResponse; a non-numeric value for this key makes
     * Gson throw during decoding.
     */
    @SerializedName("station_status")
    private int station_status;
    @SerializedName("img_count")
    private int img_count;
    @SerializedName("status_to_user")
    private String status_to_user;
    /**
     * A single string rather than a list; it is returned exactly as decoded.
     */
    @SerializedName("services")
    private String services;

    public String getServices() {
        return services;
    }

    public int getStation_status() {
        return station_status;
    }

    public String getStatus_to_user() {
        return status_to_user;
    }

    public void setStatus_to_user(String status_to_user) {
        this.status_to_user = status_to_user;
    }

    public int getImg_count() {
        return img_count;
    }

    public int getDo_cancel() {
        return do_cancel;
    }

    public void setDo_cancel(int do_cancel) {
        this.do_cancel = do_cancel;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getServiceBookingNumber() {
        return serviceBookingNumber;
    }

    public int getPayThrough() {
        return payThrough;
    }

    public int getServicePack() {
        return servicePack;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public String getRequestedTime() {
        return requestedTime;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getAmount() {
        return amount;
    }

    public double getPickup() {
        return pickup;
    }

    public String getShopName() {
        return shopName;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public int getOrderStage() {
        return orderStage;
    }
}
