package com.syvitia.libs.grade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
    /**
     * Opens this app's page in whichever app store the device handles market links with (the
     * vendor's own store on a vendor build), not Google Play in particular.
     */
    public static void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start this. With no app handling market links,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
