package com.talvito.projects.models;

/**
 * Reply of /get_app_version/: status and msg, as SendFeedback.
 */
public class GetAppVersion extends SendFeedback {
}
