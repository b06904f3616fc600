// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    /** Ads are served only when the device has an active network. */
    static boolean isOnline(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The placeholder creative: the word "Ad" on a solid colour. */
    static TextView placeholder(Context context, int colour) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(colour);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(120);
        return ad;
    }
}
