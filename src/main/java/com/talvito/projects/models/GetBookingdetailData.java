/*
 * Gson target for booking details: one SummaryData object from bookingSummary and a list of
 * CartSummaryData from cartSummary.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBookingdetailData {

    @SerializedName("bookingSummary")
    private SummaryData bookingSummaryData;
    /**
     * These keys are camel case, unlike the snake_case keys of most sibling models. The annotation
     * values must match the JSON keys exactly, or the fields stay null.
     */
    @SerializedName("cartSummary")
    private List<CartSummaryData> cartSummaryArrayData;

    public List<CartSummaryData> getCartSummaryArrayData() {
        return cartSummaryArrayData;
    }

    public void setCartSummaryArrayData(List<CartSummaryData> cartSummaryArrayData) {
        this.cartSummaryArrayData = cartSummaryArrayData;
    }

    public SummaryData getBookingSummaryData() {
        return bookingSummaryData;
    }

    public void setBookingSummaryData(SummaryData bookingSummaryData) {
        this.bookingSummaryData = bookingSummaryData;
    }
}
