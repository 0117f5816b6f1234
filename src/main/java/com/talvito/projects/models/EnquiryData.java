package com.talvito.projects.models;

/**
 * Status and msg reply of /enquiry, /multiple_cart_delete, /payment_success and
 * /request_live_feed, as SendFeedback.
 */
public class EnquiryData extends SendFeedback {
}
