/*
 * Plain stand-in (stubs/) for the outside library's pending lifecycle step, as a$2..a$7 implement it.
 */
package com.google.android.gms.dynamic;

interface a$a {
    int getState();

    void b(LifecycleDelegate delegate);
}
