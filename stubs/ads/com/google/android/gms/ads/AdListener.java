// Stand-in for the Google Mobile Ads service's AdListener (served by no registry here): the stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
