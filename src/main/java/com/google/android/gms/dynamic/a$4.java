package com.google.android.gms.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class a$4 implements a$a {
   final a e;
   final LayoutInflater b;
   final ViewGroup c;
   final Bundle d;
   final FrameLayout a_2;

   a$4(a owner, FrameLayout layout, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      this.e = owner;
      this.a_2 = layout;
      this.b = inflater;
      this.c = container;
      this.d = savedState;
   }

   public int getState() {
      return 2;
   }

   public void b(LifecycleDelegate delegate) {
      // Emptying the layout first keeps only one delegate view in it, even if this entry runs
      // again.
      this.a_2.removeAllViews();
      this.a_2.addView(this.e.Hj.onCreateView(this.b, this.c, this.d));
   }
}
