package com.talvito.projects.models;

/**
 * Reply of /submit_cancel: status and msg, as SendFeedback.
 */
public class PostOrderCancellationData extends SendFeedback {
}
