package com.brarovan.android;

/**
 * One entry of the launch screen's toolbar menu: its title and icon.
 */
public class Menuitems {
    private String title;
    /**
     * A drawable resource id, which the popup adapter passes to setImageResource.
     */
    private int icon;

    public Menuitems(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
