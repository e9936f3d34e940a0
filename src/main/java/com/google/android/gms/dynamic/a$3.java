/*
 * Queued step that reports state 1 and replays onCreate on owner.Hj with the saved-state bundle
 * captured at construction.
 */
package com.google.android.gms.dynamic;

import android.os.Bundle;

class a$3 implements a$a {
   final a owner;
   final Bundle savedState;

   a$3(a owner, Bundle savedState) {
      this.owner = owner;
      this.savedState = savedState;
   }

   public int getState() {
      return 1;
   }

   public void b(LifecycleDelegate delegate) {
      this.owner.Hj.onCreate(this.savedState);
   }
}
