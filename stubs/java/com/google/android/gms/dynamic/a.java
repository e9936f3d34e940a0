/*
 * Plain stand-in (stubs/) for the outside library class that the seven a$N files in src/main use:
 * only the fields they read and write. Nothing in the app calls them.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

public class a {
    LifecycleDelegate Hj;
    Bundle Hk;
    LinkedList<a$a> Hl = new LinkedList<>();
}
