// Stand-in for Google Mobile Ads' AdRequest, which is not served here: no ad server exists, so a
// request carries nothing and no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
