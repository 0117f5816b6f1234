package com.talvito.projects.utils;

/**
 * Receives the text of an incoming SMS from IncomingSms.
 */
public interface SmsListener {
    void messageReceived(String messageText);
}
