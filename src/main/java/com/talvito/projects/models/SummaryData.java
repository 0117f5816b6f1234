/*
 * Carries one booking summary read from JSON: booking number, station and order status values,
 * package, requested date and time, amounts, pickup, vehicle and station details, plus wallet
 * figures. Nearly every value is a String, including money amounts and coordinates, so callers
 * must parse them before any numeric use. Only the wallet amount and the used points have setters;
 * every other field has a getter only and is filled by parsing.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class SummaryData {

    @SerializedName("wallet_amount")
    private String wallet_amount;

    /**
     * The JSON key used_points lands in zoCashPoint. As an Integer it is null, not 0, when the key
     * is missing, so unboxing it then throws a NullPointerException.
     */
    @SerializedName("used_points")
    private Integer zoCashPoint;

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }

    public Integer getZoCashPoint() {
        return zoCashPoint;
    }

    public void setZoCashPoint(Integer zoCashPoint) {
        this.zoCashPoint = zoCashPoint;
    }

    /**
     * Primitive int, so a missing id reads as 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("service_booking_number")
    private String service_booking_number;
    /**
     * station_status, status and order_stage are three separate keys, each read into its own
     * field; none is derived from another.
     */
    @SerializedName("station_status")
    private String station_status;
    @SerializedName("service_amenity")
    private String service_amenity;
    /**
     * pay_through and pay_by are distinct keys held in separate fields.
     */
    @SerializedName("pay_through")
    private String pay_through;
    /**
     * service_pack and service_pack_name come from separate keys.
     */
    @SerializedName("service_pack")
    private String service_pack;
    @SerializedName("service_pack_name")
    private String service_pack_name;
    @SerializedName("requested_date")
    private String requested_date;
    @SerializedName("requested_time")
    private String requested_time;
    /**
     * The discount and the total amount stay strings; for example, "150" and "999" must both be
     * parsed before they can be compared or summed.
     */
    @SerializedName("discount_amount")
    private String discount_amount;
    @SerializedName("amount")
    private String amount;
    @SerializedName("pick_up")
    private String pick_up;
    /**
     * vehicle_id, model_id and vehicle_type_id are kept as strings, while id above is an int.
     */
    @SerializedName("vehicle_id")
    private String vehicle_id;
    @SerializedName("service_station_id")
    private String service_station_id;
    @SerializedName("status")
    private String status;
    @SerializedName("vehicle_number")
    private String vehicle_number;
    @SerializedName("shop_name")
    private String shop_name;
    /**
     * Unlike StationListResponse, which uses doubles, the coordinates here are strings and need
     * parsing before numeric use.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("address")
    private String address;
    @SerializedName("manufacturer_name")
    private String manufacturer_name;
    @SerializedName("model_name")
    private String model_name;
    @SerializedName("model_id")
    private String model_id;
    @SerializedName("vehicle_type_id")
    private String vehicle_type_id;
    @SerializedName("order_stage")
    private String order_stage;
    @SerializedName("pay_by")
    private String pay_by;


    public int getId() {
        return id;
    }

    public String getService_booking_number() {
        return service_booking_number;
    }

    public String getStation_status() {
        return station_status;
    }

    public String getService_amenity() {
        return service_amenity;
    }

    public String getPay_through() {
        return pay_through;
    }

    public String getService_pack() {
        return service_pack;
    }

    public String getService_pack_name() {
        return service_pack_name;
    }

    public String getRequested_date() {
        return requested_date;
    }

    public String getRequested_time() {
        return requested_time;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getPick_up() {
        return pick_up;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getService_station_id() {
        return service_station_id;
    }

    public String getStatus() {
        return status;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public String getOrder_stage() {
        return order_stage;
    }

    public String getPay_by() {
        return pay_by;
    }
}
