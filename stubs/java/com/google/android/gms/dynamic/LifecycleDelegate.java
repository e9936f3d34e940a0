/*
 * Plain stand-in (stubs/) for the outside library's lifecycle delegate: the calls that a$2..a$7 make.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {
    void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onResume();
}
