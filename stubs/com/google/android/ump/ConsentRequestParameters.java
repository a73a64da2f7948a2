// Stand-in for UMP's ConsentRequestParameters: what the app tells the consent update (nothing here
// depends on it).
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
