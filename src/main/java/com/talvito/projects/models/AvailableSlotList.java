/*
 * Plain holder for one time-slot label, set in the constructor and changeable through the setter;
 * it declares no JSON key mapping.
 */
package com.talvito.projects.models;

public class AvailableSlotList {
    private String timeTitle;

    public AvailableSlotList(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }
}
