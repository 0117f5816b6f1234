/*
 * Gson target for the cart body: the cart items, the offers, a pick-up value, and the settings
 * that control spending loyalty points.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartData {

    /**
     * A boxed Integer, so a missing key decodes to null, and unboxing that null into an int throws
     * NullPointerException.
     */
    @SerializedName("min_amount_to_use_point")
    private Integer minAmountToUsePoints;
    @SerializedName("perc_to_use_point")
    private Integer percentageToUsePoint;
    /**
     * A boxed Float read from a JSON number; it is null when the key is absent.
     */
    @SerializedName("value_for_point")
    private Float pointValue;
    @SerializedName("available_points")
    private Integer availablePoint;
    /**
     * Numeric flag read from the on_off key; this class does not interpret its values.
     */
    @SerializedName("on_off")
    private Integer isPointSystemOn;
    @SerializedName("cart_item")
    private List<CartItemList> cartItemLists;
    @SerializedName("offer")
    private List<CartOfferList> cartOfferLists;
    /**
     * Kept as text, unlike the numeric point settings above.
     */
    @SerializedName("pick_up")
    private String pickUpValue;

    public Integer getMinAmountToUsePoints() {
        return minAmountToUsePoints;
    }

    public Integer getPercentageToUsePoint() {
        return percentageToUsePoint;
    }

    public Float getPointValue() {
        return pointValue;
    }

    public Integer getAvailablePoint() {
        return availablePoint;
    }

    public Integer getIsPointSystemOn() {
        return isPointSystemOn;
    }

    public List<CartItemList> getCartItemLists() {
        return cartItemLists;
    }

    public List<CartOfferList> getCartOfferLists() {
        return cartOfferLists;
    }

    public String getPickUpValue() {
        return pickUpValue;
    }
}
