package com.paytm.pgsdk;

import java.util.Map;

/**
 * Stand-in for the Paytm PG SDK's PaytmOrder (the payment gateway is a paid service this build
 * does not use): the order's request parameters (MID, ORDER_ID, TXN_AMOUNT, ...).
 */
public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
