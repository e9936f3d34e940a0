package com.google.android.gms.dynamic;

import android.os.Bundle;

class a$3 implements a$a {
   final a b;
   final Bundle a_2;

   a$3(a owner, Bundle savedState) {
      this.b = owner;
      this.a_2 = savedState;
   }

   public int getState() {
      return 1;
   }

   public void b(LifecycleDelegate delegate) {
      // Uses the owner's Hj, not the argument, so Hj must be set.
      this.b.Hj.onCreate(this.a_2);
   }
}
