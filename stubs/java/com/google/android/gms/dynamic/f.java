/*
 * Plain stand-in (stubs/) for the outside library's delegate callback, as a$1 implements it.
 */
package com.google.android.gms.dynamic;

interface f {
    void a(LifecycleDelegate delegate);
}
