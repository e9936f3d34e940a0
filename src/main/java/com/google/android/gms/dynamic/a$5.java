package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class a$5 implements View.OnClickListener {
   final int b;
   final Context a;

   a$5(Context context, int errorCode) {
      this.a = context;
      this.b = errorCode;
   }

   public void onClick(View view) {
      // Passes the stored context and code to GooglePlayServicesUtil.b and starts the result as an
      // activity.
      this.a.startActivity(GooglePlayServicesUtil.b(this.a, this.b));
   }
}
