/*
 * Declares two no-argument callbacks, one for a press and one for a long press.
 */
package com.bramerel.sharekit.homeClick;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
