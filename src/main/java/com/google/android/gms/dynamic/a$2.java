/*
 * Queued step that reports state 0 and replays onInflate with the captured activity and bundles.
 * It calls through owner.Hj, which a$1 sets to this same delegate before replaying.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;

class a$2 implements a$a {
   final a owner;
   final Activity activity;
   final Bundle attrs;
   final Bundle savedState;

   a$2(a owner, Activity activity, Bundle attrs, Bundle savedState) {
      this.owner = owner;
      this.activity = activity;
      this.attrs = attrs;
      this.savedState = savedState;
   }

   public int getState() {
      return 0;
   }

   public void b(LifecycleDelegate delegate) {
      this.owner.Hj.onInflate(this.activity, this.attrs, this.savedState);
   }
}
