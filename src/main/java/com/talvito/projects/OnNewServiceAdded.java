package com.talvito.projects;

/**
 * Declares one no-argument callback, onNewServiceAdded, for implementers to provide.
 */
public interface OnNewServiceAdded {
    void onNewServiceAdded();
}
