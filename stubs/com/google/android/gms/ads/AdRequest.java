// Stand-in for Google Mobile Ads (play-services-ads): no ad network here; a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
