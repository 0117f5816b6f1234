package com.talvito.projects.models;

/**
 * Reply of /delete_address and /vehicle_delete: status and msg, as SendFeedback.
 */
public class DeleteADDRESS extends SendFeedback {
}
