// Stand-in for the Google Mobile Ads service's InterstitialAd (served by no registry here): never loads, never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false here; the real ad reports true once loaded.
        return false;
    }

    public void show() {
    }
}
