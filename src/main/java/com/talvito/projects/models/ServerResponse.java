package com.talvito.projects.models;

/**
 * Reply of the voucher service's /verifycredentials: status and msg, as SendFeedback.
 */
public class ServerResponse extends SendFeedback {
}
