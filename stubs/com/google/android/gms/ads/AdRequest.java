// Stand-in for the Google Mobile Ads AdRequest: an empty request object built through its
// Builder; it carries no targeting data because the stand-in AdView never loads anything.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
