/*
 * Stand-in for the ad service's banner view (stubs/, not the real SDK): it can be placed in a layout
 * and keeps the last request it was asked to load, but no ad is ever served, so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        request = null;
    }
}
