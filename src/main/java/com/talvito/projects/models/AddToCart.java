package com.talvito.projects.models;

/**
 * Reply of /cart_add: status and msg, as SendFeedback; callers read only the status.
 */
public class AddToCart extends SendFeedback {
}
