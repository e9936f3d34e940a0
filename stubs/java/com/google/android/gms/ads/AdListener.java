/*
 * Stand-in for the ad service's listener (stubs/, not the real SDK). The stand-in never serves an
 * ad, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
