/*
 * Stand-in for the ad service's full-screen ad (stubs/, not the real SDK): it keeps its unit id,
 * request and listener, but no ad is ever served, so isLoaded() stays false and show() is never
 * reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdRequest request;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
