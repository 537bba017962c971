/*
 * Stand-in for Google's ad request, whose SDK isn't served here. It requests no ad: the builder
 * logs each call under the tag "AdRequest".
 */
package com.google.android.gms.ads;

import android.util.Log;

public class AdRequest {
    private static final String TAG = "AdRequest";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            Log.i(TAG, "addTestDevice " + deviceId);
            return this;
        }

        public AdRequest build() {
            Log.i(TAG, "build");
            return new AdRequest();
        }
    }
}
