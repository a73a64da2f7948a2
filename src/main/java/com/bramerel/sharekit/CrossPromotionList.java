package com.bramerel.sharekit;

import java.util.List;

/**
 * The publisher's list of promoted apps with its version.
 */
public class CrossPromotionList {
    /**
     * Gson fills these from apps.json, so field names must match the JSON keys.
     */
    private int photoVersion;
    private List<AppsList> itemArray;

    public int getPhotoVersion() {
        return photoVersion;
    }

    public List<AppsList> getItemArray() {
        return itemArray;
    }
}
