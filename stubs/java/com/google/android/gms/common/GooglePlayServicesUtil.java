/*
 * Plain stand-in (stubs/) for the outside services helper that a$5 calls: the intent it returns opens
 * the system's details screen of the services package.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class GooglePlayServicesUtil {
    public static Intent b(Context context, int errorCode) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", "com.google.android.gms", null));
    }
}
