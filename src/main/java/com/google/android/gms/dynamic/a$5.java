/*
 * Click listener that, on every click, starts the Intent that GooglePlayServicesUtil.b returns for
 * the stored context and error code. The clicked view itself is not used.
 */
package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class a$5 implements View.OnClickListener {
   final int errorCode;
   final Context context;

   a$5(Context context, int errorCode) {
      this.context = context;
      this.errorCode = errorCode;
   }

   public void onClick(View view) {
      this.context.startActivity(GooglePlayServicesUtil.b(this.context, this.errorCode));
   }
}
