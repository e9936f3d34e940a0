/*
 * Queued step that reports state 2. When replayed, it asks owner.Hj to create its view, passing
 * the captured inflater, container and saved state, and puts the result inside the captured
 * FrameLayout.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class a$4 implements a$a {
   final a owner;
   final LayoutInflater inflater;
   final ViewGroup container;
   final Bundle savedState;
   final FrameLayout layout;

   a$4(a owner, FrameLayout layout, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      this.owner = owner;
      this.layout = layout;
      this.inflater = inflater;
      this.container = container;
      this.savedState = savedState;
   }

   public int getState() {
      return 2;
   }

   public void b(LifecycleDelegate delegate) {
      // Clearing first leaves the newly created view as the layout's only child, even if the
      // layout already had children.
      this.layout.removeAllViews();
      this.layout.addView(this.owner.Hj.onCreateView(this.inflater, this.container, this.savedState));
   }
}
