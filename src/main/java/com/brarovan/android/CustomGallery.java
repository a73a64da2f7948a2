/*
 * Holds one gallery item's file path and whether it is selected.
 */
package com.brarovan.android;

public class CustomGallery {

    public String sdcardPath;
    public boolean isSeleted = false;
}
