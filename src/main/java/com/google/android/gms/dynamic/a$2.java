package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;

class a$2 implements a$a {
   final a d;
   final Activity a_2;
   final Bundle b;
   final Bundle c;

   a$2(a owner, Activity activity, Bundle attrs, Bundle savedState) {
      this.d = owner;
      this.a_2 = activity;
      this.b = attrs;
      this.c = savedState;
   }

   /**
    * Fixed tag 0. The sibling entries return 1, 2, 4 and 5.
    */
   public int getState() {
      return 0;
   }

   public void b(LifecycleDelegate delegate) {
      // Reads the owner's Hj rather than the argument, so Hj must already be set.
      this.d.Hj.onInflate(this.a_2, this.b, this.c);
   }
}
