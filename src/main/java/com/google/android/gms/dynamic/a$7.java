/*
 * Queued step that reports state 5 and replays onResume on owner.Hj.
 */
package com.google.android.gms.dynamic;

class a$7 implements a$a {
   final a owner;

   a$7(a owner) {
      this.owner = owner;
   }

   public int getState() {
      return 5;
   }

   public void b(LifecycleDelegate delegate) {
      this.owner.Hj.onResume();
   }
}
