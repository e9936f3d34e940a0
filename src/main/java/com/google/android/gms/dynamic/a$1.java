/*
 * Stores the delivered delegate on the owner, runs each queued a$a against it in order, then
 * empties that queue and clears Hk.
 */
package com.google.android.gms.dynamic;

import java.util.Iterator;

class a$1 implements f {
   final a owner;

   a$1(a owner) {
      this.owner = owner;
   }

   public void a(LifecycleDelegate delegate) {
      this.owner.Hj = delegate;
      Iterator<a$a> pending = this.owner.Hl.iterator();

      while(pending.hasNext()) {
         pending.next().b(this.owner.Hj);
      }

      this.owner.Hl.clear();
      this.owner.Hk = null;
   }
}
