/*
 * Receives a payment transaction verification result from JSON whose keys are upper-case, such as
 * TXNID, ORDERID and STATUS, and exposes each value through a getter only. With no setters, the
 * fields can change only by reflection, as Gson does, so other code can only read an instance
 * after parsing.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class PaytmVerification {
    @SerializedName("TXNID")
    private String txn_Id;
    @SerializedName("BANKTXNID")
    private String bankTxnId;
    @SerializedName("ORDERID")
    private String orderId;
    /**
     * The amount is kept as a raw string, like the date and every other field here, so comparing
     * or adding amounts needs parsing first.
     */
    @SerializedName("TXNAMOUNT")
    private String txnAmount;
    @SerializedName("STATUS")
    private String status;
    @SerializedName("TXNTYPE")
    private String txnType;
    @SerializedName("GATEWAYNAME")
    private String gatewayName;
    @SerializedName("RESPCODE")
    private String respCode;
    @SerializedName("RESPMSG")
    private String respMsg;
    @SerializedName("BANKNAME")
    private String bankName;
    @SerializedName("MID")
    private String mid;
    @SerializedName("PAYMENTMODE")
    private String paymentMode;
    @SerializedName("REFUNDAMT")
    private String refundAmt;
    @SerializedName("TXNDATE")
    private String txnDate;

    /**
     * An empty no-argument constructor, which gives Gson a plain way to create the object before
     * it fills the fields.
     */
    public PaytmVerification() {
    }

    public String getTxn_Id() {
        return txn_Id;
    }

    public String getBankTxnId() {
        return bankTxnId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getBankName() {
        return bankName;
    }

    public String getMid() {
        return mid;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getRefundAmt() {
        return refundAmt;
    }

    public String getTxnDate() {
        return txnDate;
    }

}
