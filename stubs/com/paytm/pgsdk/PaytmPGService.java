package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Paytm PG SDK's PaytmPGService. The payment gateway is a paid service this
 * build does not use, so no payment is taken: a transaction ends, on the main thread, with
 * onTransactionResponse and the response of a failed transaction (STATUS "TXN_FAILURE").
 * The response comes from {@link #responder}, which a test may replace.
 */
public class PaytmPGService {

    /** Makes the gateway's response bundle for an order's request parameters. */
    public interface Responder {
        Bundle respond(Map<String, String> order);
    }

    /** The gateway's answer; by default the transaction fails and nothing is paid. */
    public static Responder responder = PaytmPGService::failedTransaction;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = responder.respond(order.params);
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }

    private static Bundle failedTransaction(Map<String, String> order) {
        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Transaction failed: this build takes no payment");
        response.putString("MID", order.get("MID"));
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
        response.putString("TXNID", "");
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        response.putString("CHECKSUMHASH", "");
        return response;
    }
}
