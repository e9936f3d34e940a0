package com.google.android.gms.dynamic;

import java.util.Iterator;

class a$1 implements f {
   final a a_2;

   a$1(a owner) {
      this.a_2 = owner;
   }

   public void a(LifecycleDelegate delegate) {
      this.a_2.Hj = delegate;
      Iterator pending = this.a_2.Hl.iterator();

      while(pending.hasNext()) {
         ((a$a)pending.next()).b(this.a_2.Hj);
      }

      this.a_2.Hl.clear();
      this.a_2.Hk = null;
   }
}
