/*
 * Declares one no-argument callback, onCartItemUpdated, for implementers to provide.
 */
package com.talvito.projects;

public interface OnCartItemUpdated {
void onCartItemUpdated();
}
