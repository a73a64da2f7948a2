package com.brarovan.android.api;

/**
 * The publisher's current cross-promotion list version.
 */
public class VersionList {
    /**
     * Gson fills this from version.json, so the field name must match the JSON key.
     */
    private int outDoingPhtVersion;

    public int getOutDoingPhtVersion() {
        return outDoingPhtVersion;
    }
}
