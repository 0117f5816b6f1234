package com.talvito.projects.models;

/**
 * Both values are set only in the constructor and have no setters, so a Tabs never changes after
 * construction.
 */
public class Tabs {
    private int tabIcon; //Image resource
    private String title;

    //Constructor to initialize the values
    public Tabs(int tabIcon, String title) {
        this.tabIcon = tabIcon;
        this.title = title;
    }

    //Getter methods
    public int getTabIcon() {
        return tabIcon;
    }

    public String getTitle() {
        return title;
    }
}
