package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm PG SDK's PaytmClientCertificate (the payment gateway is a paid service
 * this build does not use). The app passes none (null); only the type is needed.
 */
public class PaytmClientCertificate {
}
