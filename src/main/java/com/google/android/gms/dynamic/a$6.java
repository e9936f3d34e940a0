package com.google.android.gms.dynamic;

class a$6 implements a$a {
   final a a_2;

   a$6(a owner) {
      this.a_2 = owner;
   }

   public int getState() {
      return 4;
   }

   public void b(LifecycleDelegate delegate) {
      // Uses the owner's Hj and ignores the argument, so Hj must be set.
      this.a_2.Hj.onStart();
   }
}
